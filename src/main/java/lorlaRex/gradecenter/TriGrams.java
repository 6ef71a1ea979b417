package lorlaRex.gradecenter;

/**
 * Utility class to compute a simple trigram char similarity between two words
 */
public class TriGrams {
	public static void main(String[] args) {
		System.out.println("TriGrams test");
		double result = getSimilarity("Hello World","Hello  World werew");
		System.out.println(result);
	}
	
	/**
	 * This implementation looks for number of matches of all triples in wordOne
	 * against triples in wordTwo and returns the ratio matches/tests, 0 if wordOne
	 * is shorter than a triple. No allowance for string length.
	 */
	public static double getSimilarity(String wordOne, String wordTwo){
		// The measure is not symmetric: swapping the arguments can change the result.
		int matches=0;
		int tests=0;
		// Each three-character window of wordOne counts once, repeats included. For example,
		// "abcd" against "xbcd" tests "abc" and "bcd", finds one match and gives 0.5.
		for (int i=0; i <= wordOne.length()-3; i++ ){
			tests++;
			if (wordTwo.contains(wordOne.substring(i, i+3))){
				matches++;
			}
		}
		return tests == 0 ? 0 : 1.0*matches/tests;
	}
}
