package lorlaRex.additionalFeedback;

import uk.ac.vellemex.users.nns.marking.FeedbackType;

/**
 * One table row wrapping a FeedbackType. Every getter and setter reads or writes the held object
 * directly, so edits land in that FeedbackType at once.
 */
public class AdditionalFeedbackTableModelRow {

	/**
	 * The feedback being edited
	 */
	private FeedbackType feedback = null;

	/**
	 * Create a model for setting additional feedback in the singel view TableModel
	 * 
	 * @param feedback
	 *            the feedback being edited
	 * @param af
	 *            the owning additional feedback (not used)
	 */
	public AdditionalFeedbackTableModelRow(FeedbackType feedback, AdditionalFeedback af) {
		this.feedback = feedback;
	}

	/**
	 * @return the feedback
	 */
	public FeedbackType getFeedback() {
		return feedback;
	}

	/**
	 * @param v
	 *            the feedback to set
	 */
	public void setFeedback(FeedbackType v) {
		this.feedback = v;
	}

	public boolean getCheckbox() {

		return feedback.isDefaultIncluded();
	}

	public void setCheckbox(Boolean value) {
		feedback.setDefaultIncluded(value);
	}

	public String getFeedbackText() {

		return feedback.getFeedback();
	}

	public void setFeedbackText(String text) {

		// Only add feedback if it has changed

		if (feedback.getFeedback().equals(text)) {
			// The stored text must be non-null here. Equal text leaves the feedback untouched.
			return;
		}

		if (feedback.getStudentId().isEmpty()) {

			feedback.setFeedback(text);

		} else {

			feedback.setFeedback(text);

		}
	}

}
