package lorlaRex.utils;

/**
 * Receives the actions of a ScrollSelectorList's buttons for the selected list position.
 */
public interface ListListener
  {
  public void add(int selectedPosition);
  public void delete(int selectedPosition);
  public void moveUp(int selectedPosition);
  public void moveDown(int selectedPosition);
  public void copy(int selectedPosition);
  }
