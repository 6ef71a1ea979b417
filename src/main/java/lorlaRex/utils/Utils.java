package lorlaRex.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.poi.ss.usermodel.IndexedColors;

import io.github.geniot.jortho.FileUserDictionary;
import io.github.geniot.jortho.SpellChecker;

import lorlaRex.MessagePanel;
import spreadsheets.CellStyles;
import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.StudentType;

/**
 * Application wide helpers: the message area, the properties file, the spell checker,
 * GridBagLayout constraints, html text fragments, dialogs and icons.
 */
public class Utils
  {
  /**
   * the application's message area
   */
  public static MessagePanel MessagePanel;
  /**
   * colours component backgrounds to show the layout
   */
  public static boolean debug=false;

  public static String propertiesFilename="marking.properties";
  public static String WorkingDir=System.getProperty("user.dir");
  public static String userDictionaryInfo="";

  public static String simplisticaIconDir16="Resources/icons/simplistica/16x16/";
  public static String simplisticaIconDir48="Resources/icons/simplistica/48x48/";
  public static String wysiwygIconDir16="Resources/icons/wysiwyg/16x16/";
  public static String wysiwygIconDir48="Resources/icons/wysiwyg/48x48/";

  public static final BigDecimal MAXPERCENTAGEVALUE=new BigDecimal(100);

  private static Properties properties=new Properties();

  /**
   * loads the application properties from the properties file in the working folder
   */
  public static void loadProperties()
    {
    File f=new File(WorkingDir, propertiesFilename);
    if(!f.exists()) return;
    try(InputStream in=new FileInputStream(f))
      {
      properties.load(in);
      }
    catch(IOException e)
      {
      System.out.println("Can't read properties file "+f+" "+e);
      }
    }

  /**
   * writes the application properties, including the defaults used, back to the properties file
   */
  public static void saveProperties()
    {
    File f=new File(WorkingDir, propertiesFilename);
    try(OutputStream out=new FileOutputStream(f))
      {
      properties.store(out, "Marking Scheme and Feedback Assistant");
      }
    catch(IOException e)
      {
      System.out.println("Can't write properties file "+f+" "+e);
      }
    }

  public static String getProperty(String key, String defaultValue)
    {
    if(!properties.containsKey(key))
      properties.setProperty(key, defaultValue);
    return properties.getProperty(key);
    }

  public static boolean getProperty(String key, boolean defaultValue)
    {
    return Boolean.parseBoolean(getProperty(key, Boolean.toString(defaultValue)));
    }

  public static int getProperty(String key, int defaultValue)
    {
    try
      {
      return Integer.parseInt(getProperty(key, Integer.toString(defaultValue)).trim());
      }
    catch(NumberFormatException e)
      {
      return defaultValue;
      }
    }

  public static Integer getProperty(String key, Integer defaultValue)
    {
    return getProperty(key, defaultValue.intValue());
    }

  /**
   * registers the spell checker's dictionaries (inside the JOrtho jar) and the user's own dictionary
   */
  public static void setUpSpellchecker()
    {
    String userDictionaryFolder=getProperty("_USER_DICTIONARY_FOLDER", WorkingDir);
    SpellChecker.setUserDictionaryProvider(new FileUserDictionary(userDictionaryFolder));
    SpellChecker.registerDictionaries(SpellChecker.class.getResource("/dictionaries.cnf"), getProperty("_SPELLCHECKER_LANGUAGE", "en"));
    userDictionaryInfo="User dictionary kept in: "+userDictionaryFolder;
    }

  /**
   * colours a component's background when debug mode is on
   */
  public static void debug(Component c, Color colour)
    {
    if(!debug || colour==null) return;
    c.setBackground(colour);
    if(c instanceof JComponent) ((JComponent)c).setOpaque(true);
    }

  /**
   * sets the constraints back to a single cell at the given row and column
   */
  public static void resetConstraints(GridBagConstraints c, int gridy, int gridx, int anchor)
    {
    c.gridy=gridy;
    c.gridx=gridx;
    c.anchor=anchor;
    c.gridwidth=1;
    c.gridheight=1;
    c.weightx=0;
    c.weighty=0;
    c.ipadx=0;
    c.ipady=0;
    c.fill=GridBagConstraints.NONE;
    c.insets=getInsets();
    }

  public static Insets getInsets()
    {
    return new Insets(2, 2, 2, 2);
    }

  public static Insets hInsets()
    {
    return new Insets(0, 2, 0, 2);
    }

  public static Insets rInset()
    {
    return new Insets(0, 0, 0, 2);
    }

  public static Insets zeroInsets()
    {
    return new Insets(0, 0, 0, 0);
    }

  public static Border myBorder()
    {
    return BorderFactory.createEtchedBorder();
    }

  /**
   * adds an empty cell that takes the spare width, pushing the other views to the left
   */
  public static void addHorizontalPadding(Container container, GridBagConstraints c)
    {
    c.weightx=1;
    container.add(new JPanel(), c);
    }

  /**
   * adds an empty cell that takes the spare height, pushing the other views up
   */
  public static void addVerticalPadding(Container container, GridBagConstraints c)
    {
    c.weighty=1;
    container.add(new JPanel(), c);
    }

  /**
   * @return the tool tip text as html, line breaks kept
   */
  public static String makeToolTip(String s)
    {
    return htmlBody(s.replace("\n", "<br>"));
    }

  public static String htmlBody(String s)
    {
    return "<html><body>"+s+"</body></html>";
    }

  public static String html_bold(String s)
    {
    return "<b>"+s+"</b>";
    }

  public static String html_italic(String s)
    {
    return "<i>"+s+"</i>";
    }

  /**
   * @return the text on a new line
   */
  public static String html_break(String s)
    {
    return "<br>"+s;
    }

  public static String html_colour(String colour, String s)
    {
    return "<font color=\""+colour+"\">"+s+"</font>";
    }

  /**
   * @return the text with its line breaks as html breaks (html already in the text is kept)
   */
  public static String TextToHtml(String s)
    {
    if(s==null) return "";
    return s.replace("\n", "<br>");
    }

  /**
   * @return the text without the characters that XML 1.0 does not allow
   */
  public static String stripInvalidXmlCharacters(String s)
    {
    if(s==null) return null;
    return s.replaceAll("[^\\u0009\\u000A\\u000D\\u0020-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]", "");
    }

  /**
   * @return true if the user confirms
   */
  public static boolean confirmDialog(String title, String message, Component parent)
    {
    return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION;
    }

  public static void messageDialog(String message, Component parent)
    {
    spreadsheets.Utils.messageDialog(message, parent);
    }

  /**
   * @return the cohort's student with that id, or null
   */
  public static StudentType findStudent(String id, Markingscheme ms)
    {
    if(ms.getCohort()==null) return null;
    for(StudentType s : ms.getCohort().getStudents())
      if(s.getId().equals(id)) return s;
    return null;
    }

  /**
   * sets the workbook styles' colours and font sizes from the properties and makes the styles again
   */
  public static void addStyleProperties(CellStyles style)
    {
    style.BORDERCOLOUR=IndexedColors.valueOf(getProperty("_SPREADSHEET_BORDERCOLOUR", style.BORDERCOLOUR.name()));
    style.LIGHTBORDERCOLOUR=IndexedColors.valueOf(getProperty("_SPREADSHEET_LIGHTBORDERCOLOUR", style.LIGHTBORDERCOLOUR.name()));
    style.SHADECOLOUR1=IndexedColors.valueOf(getProperty("_SPREADSHEET_SHADECOLOUR1", style.SHADECOLOUR1.name()));
    style.SHADECOLOUR2=IndexedColors.valueOf(getProperty("_SPREADSHEET_SHADECOLOUR2", style.SHADECOLOUR2.name()));
    style.SHADECOLOUR3=IndexedColors.valueOf(getProperty("_SPREADSHEET_SHADECOLOUR3", style.SHADECOLOUR3.name()));
    style.LARGEFONT=(short)getProperty("_SPREADSHEET_LARGEFONT", style.LARGEFONT);
    style.SMALLFONT=(short)getProperty("_SPREADSHEET_SMALLFONT", style.SMALLFONT);
    style.createCellStyles();
    }

  private ImageIcon icon(String iconPath)
    {
    URL u=MessagePanel.class.getResource(iconPath);
    return u==null ? null : new ImageIcon(u);
    }

  /**
   * puts the icon on the button, its text kept
   */
  public void setButtonIcon(AbstractButton button, String iconPath)
    {
    button.setIcon(icon(iconPath));
    }

  /**
   * adds the icon to the button, left of its text
   */
  public void addButtonIcon(AbstractButton button, String iconPath)
    {
    setButtonIcon(button, iconPath);
    button.setHorizontalTextPosition(AbstractButton.TRAILING);
    }

  public void setLabelIcon(JLabel label, String iconPath)
    {
    label.setIcon(icon(iconPath));
    }
  }
