package lorlaRex;

/**
 * A tab of the main window: writes its view's values back into the marking scheme when it is left.
 */
public interface LorlaRexTabable
  {
  public void updateModel();
  }
