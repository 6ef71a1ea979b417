package lorlaRex.utils;

import java.util.Comparator;

import uk.ac.vellemex.users.nns.marking.FeedbackType;

/**
 * Comparator for sorting feedback items by their text, ignoring case
 */
public class TaskComparator implements Comparator<FeedbackType> {
    @Override
    public int compare(FeedbackType o1, FeedbackType o2) {
        // Texts that differ only in case compare equal. A null feedback text throws here.
        return o1.getFeedback().compareToIgnoreCase(o2.getFeedback());
    }
}
