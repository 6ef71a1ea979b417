package lorlaRex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.FontUIResource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import lorlaRex.additionalFeedback.AdditionalFeedback;
import lorlaRex.assessment.AssignmentListViewerAssessment;
import lorlaRex.configs.ConfigurationTypeViewController;
import lorlaRex.configs.OverviewTypeViewController;
import lorlaRex.feedback.StudentListViewerFeedback;
import lorlaRex.gradecenter.GradecenterTypeViewController;
import lorlaRex.help.HelpPanel;
import lorlaRex.results.StudentListViewerResults;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntry;
import lorlaRex.utils.Utils;

import spreadsheets.XmlValidationListener;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.ResultType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * The central controlling class for the marking scheme assistant application. 
 * This class holds reference to the Jaxb view of the marking scheme and all top level GUI views
 * together with some important functionalities for marshalling and  unmarshalling the 
 * Jaxb data structures and other control operations. 
 */
public class LorlaRex extends JFrame
  implements 
     ChangeListener, 
     ComponentListener,
     WindowListener
  {
  /**
   * application version number  
   */
  public static final String version = "0.96b"; 
  /**
   * the application's main window title
   */
  private static final String mainTitle= "Marking Scheme and Feedback Assistant - Version " + version;
  /**
   * the  application's default file extension (".mfax")
   */
  public static String appFileExtension=".mfax";

   /**
   * The marking scheme object as loaded from a filesystem file via Jaxb
   */
  private Markingscheme  markingScheme=null;
  /**
   * the current marking scheme's file path 
   */
  private String schemePathAndFilename=null;
  
  private AssignmentListViewerAssessment assignments;
  private OverviewTypeViewController overview;
  private ConfigurationTypeViewController configs;
  private GradecenterTypeViewController gradecenter;
  private HelpPanel help;
  private StudentListViewerResults results;
  private StudentListViewerFeedback feedback;

  /**
   * Keep track of the currently selected assessment (index into assessment list)
   */
  private int currentSelectedAssessmentIndex=-1;
  /**
   * Keep track of the currently selected marking task (index into task list)
   */
  private int currentSelectedTaskIndex=-1;
  /**
   * Keep track of the currently selected marking grade (index into grade or result list)
   */
  private int currentSelectedGradeIndex=-1;
  /**
   * Keep track of the currently selected student (index into student list)
   */
  private int currentSelectedStudentIndex=-1;
  
  /**
   * Current Additional Feedback Window
   */
  public AdditionalFeedback AdditionalFeedbackWindowAssignment = null;
  
  /**
   * Current Optional Feedback Selection Window
   */
  public AdditionalFeedbackEntry AdditionalFeedbackEntryResults = null;

  /**
   * application constants
   */
  private String xmlSchemaName="uk.ac.vellemex.users.nns.marking";
  private String overviewTabLabelText="Module";
  private String assessmentTabLabelText="Assessments";
  private String spreadsheetTabLabelText="Spreadsheet";
  private String gradecenterTabLabelText="BlackBoard";
  private String helpTabLabelText="Help";
  private String resultsTabLabelText="Results";
  private String feedbackTabLabelText="Feedback";
  
  private String defaultModuleCode="Enter module code";
  public  String defaultMarkingSchemeName="Enter marking scheme name";
  private String defaultModuleName="Enter module name";
  private String MARKING_SCHEMA_NAME="Marking.xsd";  
  
  /**
   * current tab or page 
   */
  private LorlaRexTabable activeTab=null;
  
  /**
   * used to create output backup file
   */
  private String BackupFileExtension="";
   
  public static int fontSizeAdjustment;
  
  /**
   * startup method. 
   * On the first run the application relaunches itself with an additional JVM argument and exits;
   * on the second run it loads application properties, spellchecker, sets up font sizes, etc.
   * 
   * @param args command line arguments
   */
  public static void main(String args[])
    { 
	  System.out.println(args.length);
	    
	  CodeSource codeSource = LorlaRex.class.getProtectionDomain().getCodeSource();
	  File jarFile = null;
	  try {
		jarFile = new File(codeSource.getLocation().toURI().getPath());
	} catch (URISyntaxException e1) {
		e1.printStackTrace();
	}
	  String jarDir = jarFile.getParentFile().getPath();
	  System.out.println("working dir " + jarDir);
	  

    // The last argument "rerun" marks the relaunched JVM. Any other argument list, including an
    // empty one, is treated as the first run.
    if(args.length==0 || !args[args.length -1].equals("rerun"))
      {
    	System.out.println("First run of MFA");
			 try{
				 // There are four fixed entries in front of the user arguments and "rerun" at the
				 // end. For example, args ["s.mfax"] gives java, the option, -jar, the jar path,
				 // s.mfax, rerun: six entries.
				 String newargs[] = new String[5+args.length];
				 newargs[0] = "java";
				 newargs[1] = "-XX:CompileCommand=exclude,javax/swing/text/GlyphView,getBreakSpot"; //workaround 
				 newargs[2] = "-jar";
				 newargs[3] = jarDir + File.separatorChar + "marking.jar";
				 for (int i=0; i<args.length;i++ ) newargs[4+i]=args[i];
				 newargs[newargs.length -1] ="rerun";
				 System.out.println("Launching second run");
				 new ProcessBuilder(newargs).inheritIO().start(); // a pipe to this exiting process would end the new one
				 System.out.println("Launched");
				 //relaunched logic must exit
				 System.exit(0);
			 }
			 catch(IOException ioe){
				ioe.printStackTrace();	
				//the relaunch failed: run in this JVM, with the arguments the relaunched one would have
				args=Arrays.copyOf(args, args.length+1);
				args[args.length-1]="rerun";
			}
      }
    else
      {
    	System.out.println("second run of MFA with additional -XX:CompileCommand=exclude,javax/swing/text/GlyphView,getBreakSpot argument");
      }
    
    //load properties
    Utils.loadProperties();
    
    Utils.setUpSpellchecker();
    
    //set font size
    fontSizeAdjustment=Utils.getProperty("_FONT_SIZE_ADJUSTMENT", -1);
    
    // This must run before the frame and its tabs are built, because Swing components take their
    // fonts from the UIManager defaults when they are created. The default of -1 makes every font
    // one point smaller unless the property is set.
    increaseUIFont(fontSizeAdjustment);

    System.out.println("make LorlaRex");
    
    LorlaRex w = new LorlaRex(args);
    
    w.manufactureMarkingscheme();

    System.out.println("load marking scheme");
    w.loadmarkingscheme(args);
    System.out.println("marking scheme loaded");

    // This replaces the DISPOSE_ON_CLOSE set in the constructor. The frame therefore stays open
    // when windowClosing's confirmation is declined.
    w.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    System.out.println("now making visible");
    
    w.setVisible(true);
    System.out.println("should now be visible");
    w.addWindowListener(w);

    System.out.println("now updateAllViews");
    w.updateAllViews();
    System.out.println("Views updated");
       
    }

  /**
   * adjusts the size of all fonts of the look and feel by the given amount
   */
  public static void increaseUIFont(int sizeAdjustment)
    {
    //this method iterates through all fonts in Default Table and replaces the existing font with the new font
    Enumeration<Object> keys = UIManager.getDefaults().keys();
    while (keys.hasMoreElements()) 
      {
      Object key = keys.nextElement();
      Object value = UIManager.get (key);
      if (value instanceof FontUIResource)
        {
        FontUIResource nf=new FontUIResource(
            ((FontUIResource)value).getFamily(),  
            ((FontUIResource)value).getStyle() , 
            ((FontUIResource)value).getSize()+sizeAdjustment
            );
   
        UIManager.put (key, nf);
        
        }
      
      }

    }


  /**
   * Access to underlying JAXB marking scheme object
   * 
   * @return Jaxb structure for the current marking scheme
   */
  public Markingscheme getMarkingScheme()
    {
    return this.markingScheme;
    }
  
  /**
   * sets the current Jaxb model view of the marking scheme
   * 
   * @param ms the new marking scheme 
   */
 public void setMarkingScheme(Markingscheme ms)
    {
    this.markingScheme=ms;
    }
 
 
 /**
  * set any changed or missing spreadsheet filenames
  */
 public void resetSpreadsheetFilenames()
   {
   
   //propagate the spreadsheet assignment filenames
   if(configs!=null)
     {
     configs.resetSpreadsheetFilenames();
     configs.updateLocalModel();
     }
   }

  
  /**
   * sets the full path and file name of the current marking scheme
   * 
   * @param s the path and file name
   */
  public void setMarkingSchemePathAndFileName(String s) // "absolute"  - just set it N.B. required when loading
   {
   schemePathAndFilename=s;
   }
  
  public void setMarkingSchemeFileOnly(String s) //"relative"  - just set file name taken from path of current setting
    {
    schemePathAndFilename= getFilePathOnly()+File.separatorChar+s; 
    }

  public void setMarkingSchemePathOnly(String s) //"new"  - just set path, keeping the file name of current setting
  {
  schemePathAndFilename= s+File.separatorChar+getFileNameOnly();
  }

 /**
  * The returned path keeps its trailing separator: "/a/b/s.mfax" gives "/a/b/". It is "" when
  * there is no separator and null when no path is set.
  */
 public String getFilePathOnly()
   {
   if(schemePathAndFilename==null) return null;
   if(schemePathAndFilename.indexOf(File.separatorChar)!=-1)
     return schemePathAndFilename.substring(0, schemePathAndFilename.lastIndexOf(File.separatorChar)+1);
    else
     return "";
   }

 /**
  * "/a/b/s.mfax" gives "s.mfax". With no separator, the whole value is returned.
  */
 public String getFileNameOnly()
   {
   if(schemePathAndFilename==null) return null;
   if(schemePathAndFilename.indexOf(File.separatorChar)!=-1)
     return schemePathAndFilename.substring(schemePathAndFilename.lastIndexOf(File.separatorChar)+1);
    else
     return schemePathAndFilename;
   }
  
 
    /**
     * main class constructor
     * 
     *
     * @param args the command line arguments to the main application
     */
    LorlaRex(String[] args) 
      {

      super(mainTitle);
      System.out.println("LorlaRex.LorlaRex()");
      
      Calendar cal = Calendar.getInstance();
      SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy-hh.mm.ss");
      // hh is the hour on a 12-hour clock with no am/pm marker. The value names this session's
      // backup file.
      BackupFileExtension=sdf.format(cal.getTime());
       
      // Field initialisers have already run, so markingScheme is always null here and a blank
      // scheme is made before createTabs reads it.
      if(markingScheme==null)
        {
        markingScheme=manufactureMarkingscheme();
        }

      //enable debug mode if requested
      if(args.length==3) //file name, DEBUG and the rerun marker
        if(args[1].equalsIgnoreCase("DEBUG"))
          Utils.debug=true;
     
      //create log area 
      Utils.MessagePanel=new MessagePanel();
     
      //create main tabbed panel
      JTabbedPane tp=createTabs(); 
      
      //assemble main panes
      JSplitPane panel=new JSplitPane(JSplitPane.VERTICAL_SPLIT, tp, Utils.MessagePanel);

      //set the message panel to change on size and set its default size
      panel.setResizeWeight(0.0);
      
      int infoAreaHeight=Utils.getProperty("MainInfoAreaMinimumHeight", 100);
      int infoAreaWidth =Utils.getProperty("MainInfoAreaMinimumWidth", 0);
      Utils.MessagePanel.setMinimumSize(new Dimension(infoAreaWidth, infoAreaHeight));
      
      
      GridBagLayout g = new GridBagLayout();
      this.getContentPane().setLayout(g);
      GridBagConstraints c = new GridBagConstraints();
      
      //default constraints - fill remaining area
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.FIRST_LINE_START;
      c.fill = GridBagConstraints.BOTH;
      this.getContentPane().add(panel, c);
            
      //now pack and set minimum tab component sizes
      this.pack();

      int tabPaneHeight=Utils.getProperty("MainTabAreaMinimumHeight", 550);
      int tabPaneWidth =Utils.getProperty("MainTabAreaMinimumWidth",  650);
      tp.setMinimumSize(new Dimension(tabPaneWidth, tabPaneHeight));
      
      addComponentListener(this);
      
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
     
      }

  /**
   * creates the tab panel for the main GUI window
   * 
   * @return a tabbed panel containing this application's subviews
   */
  private JTabbedPane createTabs()
    {
    //the gradecenter panel  
    gradecenter=new GradecenterTypeViewController(this);
    
    //now create subtabs
    configs=new ConfigurationTypeViewController(this);
    configs.updateView(markingScheme.getConfigurations());
    overview=new OverviewTypeViewController(this);
    overview.updateView(markingScheme.getOverview());
    assignments=new AssignmentListViewerAssessment(this);
    assignments.updateView(markingScheme.getAssessment());
    markingScheme.getCohort();
    help=new HelpPanel(this);
    // Results are given the overview controller, so overview must be created first.
    results=new StudentListViewerResults(this, overview);
    results.updateView(markingScheme);
    feedback=new StudentListViewerFeedback(this, markingScheme);
    feedback.updateView(markingScheme);
    
    final JTabbedPane tabbedPane=new JTabbedPane();

    Utils.debug(tabbedPane, Color.MAGENTA);
    tabbedPane.setOpaque(true);
    
    tabbedPane.addTab(overviewTabLabelText, overview);      //0
    // The first tab is selected initially, so overview is the starting active tab for
    // stateChanged.
    activeTab=overview;
    
    tabbedPane.addTab(assessmentTabLabelText, assignments); //1
    
    tabbedPane.addTab(resultsTabLabelText,results);         //2
    
    tabbedPane.addTab(feedbackTabLabelText,feedback);         //3

    tabbedPane.addTab(spreadsheetTabLabelText, configs);    //4
    
    tabbedPane.addTab(gradecenterTabLabelText, gradecenter);//5
    
    tabbedPane.addTab(helpTabLabelText,help);               //6
    
    tabbedPane.addChangeListener(this);      
    
    return tabbedPane;
    }

 /**
  * This method will create an empty Marking scheme object using the Jaxb object factory.
  * This operation is only necessary to bootstrap a gui with nothing loaded into it.
  * Though not assigned to a file it also does enough house keeping so that it can be
  * marshalled if a file is later specified.
  */
  public Markingscheme manufactureMarkingscheme()
    {
    ObjectFactory of=new ObjectFactory();
    markingScheme= of.createMarkingscheme();
    
    //simple best practice - method should return a complete and valid object
    markingScheme.setOverview(of.createOverviewType());
    markingScheme.setConfigurations(of.createConfigurationType());
    
    markingScheme.getOverview().setHighlighting("ROWS");
    markingScheme.getOverview().setMarkingSchemeName(defaultMarkingSchemeName);
    markingScheme.getOverview().setModuleCode(defaultModuleCode);
    markingScheme.getOverview().setModuleName(defaultModuleName);
    markingScheme.getOverview().setVersion(new BigDecimal(1.0));
 
     markingScheme.getConfigurations().setStudentListFirstStudentRow(OverviewTypeViewController.defaultStudentListFirstStudentRow);
     markingScheme.getConfigurations().setStudentListIdColumn(OverviewTypeViewController.defaultStudentListIdColumn);
     markingScheme.getConfigurations().setStudentListNameColumn(OverviewTypeViewController.defaultStudentListNameColumn);
     markingScheme.getConfigurations().setStudentListEmailColumn(OverviewTypeViewController.defaultStudentListEmailColumn);
     markingScheme.getConfigurations().setPassmark(ConfigurationTypeViewController.defaultPassmark);
     markingScheme.getConfigurations().setStudentListName(OverviewTypeViewController.defaultStudentListName);
     markingScheme.getConfigurations().setCoveringNote("");
     markingScheme.getConfigurations().setFeedbackDefaultWidth(ConfigurationTypeViewController.defaultFeedbackDefaultWidth);
     markingScheme.getConfigurations().setIndividualCommentsDefaultWidth(ConfigurationTypeViewController.defaultIndividualCommentsDefaultWidth);
     markingScheme.getConfigurations().setMarksColumnsDefaultWidth(ConfigurationTypeViewController.defaultMarksColumnsDefaultWidth);
     markingScheme.getConfigurations().setStudentIdDefaultWidth(ConfigurationTypeViewController.defaultStudentIdDefaultWidth);
     markingScheme.getConfigurations().setGradeDescriptionRowHeightInPoints(ConfigurationTypeViewController.defaultGradeDescriptionRowHeightInPoints);
     markingScheme.getConfigurations().setSheetMagnification(ConfigurationTypeViewController.defaultSheetMagnification);

    //mark this scheme as not from a file! The next save must not overwrite a file with this name
    setMarkingSchemePathAndFileName(null);
    
    // When called from the constructor, configs does not exist yet and this does nothing. The
    // spreadsheet names are set up later, when loading.
    resetSpreadsheetFilenames();
    
    //clear current selections
    currentSelectedAssessmentIndex=-1;
    currentSelectedTaskIndex=-1;
    currentSelectedGradeIndex=-1;
    currentSelectedStudentIndex=-1;
    
    return markingScheme;
    }
  
/**
 * load a marking scheme file and display the marking scheme GUI
  * @param args the command line arguments, the first of which names the file to be loaded
 */
 private void loadmarkingscheme(String[] args)
   {
   System.out.println("about to unmarshal marking scheme");
   
   StringBuffer sb=new StringBuffer();

   // "rerun" is always the last argument by now, so a file name is present only when there are at
   // least two arguments. args[0] is taken as the scheme file.
   if(args.length>1)
     {
     setMarkingSchemePathAndFileName(args[0]);
      
     sb.append("<p>Marking scheme specified as: "+args[0]);
     
     //load specified marking scheme       
     System.out.println("now unmarshal marking scheme");
     
     Markingscheme m = unmarshalMarkingScheme(args[0], true);
     
     if(m!=null)
       setMarkingScheme(m); 
     
     // When loading fails, the blank scheme made earlier stays in place. The path set above is
     // kept.
     if(this.getMarkingScheme()==null)
       {
       System.out.println("Failed to load marking scheme... create blank scheme");
       this.manufactureMarkingscheme();
       }

     this.resetSpreadsheetFilenames();
     
     System.out.println("now updateAllViews");
     this.updateAllViews();
     System.out.println("Views updated");
     
     }
   
   sb.append("<br>Please use the Help tab for more information");
   sb.append("<br>Properties loaded from '"+Utils.propertiesFilename+"'");
   sb.append("<br>Found at: "+Utils.WorkingDir);

   sb.append("<br>"+Utils.userDictionaryInfo+"\n");
   
   System.out.println("now displayMessage");
   Utils.MessagePanel.displayMessage(sb.toString());
   
   }

 /**
  * Loads a marking scheme from the specified path&file name
  * if the scheme does not exist, is in invalid XML format 
  * or has a model error then this is reported using a message dialog
  * @param schemePathAndFilename the file path & name
  * @param checkFilename whether to check the file name against the scheme name and year
  * @return the loaded marking scheme, else null
  */
 public Markingscheme unmarshalMarkingScheme(String schemePathAndFilename, boolean checkFilename)
   {
   if(schemePathAndFilename==null)
     return null;
   
   Markingscheme markingScheme=null;
   
   Utils.MessagePanel.clearErrors();
   gradecenter.clearData();

   JAXBContext jc = null;
   Unmarshaller u=null;

   //add extension if needed
   if(!schemePathAndFilename.endsWith(".xml") & !schemePathAndFilename.endsWith(appFileExtension))
     setMarkingSchemePathAndFileName(schemePathAndFilename+=appFileExtension);
   
   try
     {
     jc = JAXBContext.newInstance( xmlSchemaName );
     }
   catch(Exception e)
     {
     Utils.MessagePanel.displaySystemError("Can't open schema: "+xmlSchemaName+e);
     }
     
   try
     {
     // If the context could not be created, jc is null and this call throws. The catch then
     // reports a fatal error and returns null.
     u = jc.createUnmarshaller( );
     }
   catch(Exception e)
     {
     Utils.MessagePanel.displaySystemError("Fatal Error: Can't create unmarshaller "+xmlSchemaName);
     return null;
     }


   //add error listener so that we can check for model validation errors
   XmlValidationListener vListener=new XmlValidationListener();
   try
     {
     u.setEventHandler(vListener);
     }
   catch(JAXBException je)
     {
     Utils.MessagePanel.displaySystemError("WARNING: can't register XML validation handler\n"+je);
     }
  
   // This is the standard W3C XML Schema language URI.
   SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
   try
     {
     spreadsheets.Utils test=new spreadsheets.Utils();
     URL myURL=test.getMarkingSchemaFile(MARKING_SCHEMA_NAME);
     Schema schema = sf.newSchema(myURL);
     // With a schema set, unmarshalling validates against Marking.xsd and reports problems to
     // vListener. Without it, errors appear only later as model errors.
     u.setSchema(schema);
     }
   catch(Exception e)
     {
     Utils.MessagePanel.displayError(
         "Can't find schema description: "+MARKING_SCHEMA_NAME+" no xml validation possible "+
         "(this could lead to obscure error messages in the event of marking scheme errors)");
     }
    
   // FileNotFoundException is caught before IOException because it is a subclass. The general
   // IOException handler only covers the close of the try-with-resources stream.
   try(FileInputStream in=new FileInputStream( schemePathAndFilename ))
     {
     markingScheme=(Markingscheme)u.unmarshal(in);
     }
   catch(FileNotFoundException e)
     {
     Utils.MessagePanel.displayError("Can't find file "+schemePathAndFilename);
     Utils.messageDialog("Can't find file "+schemePathAndFilename,this);
     return null;
     }
   catch(JAXBException e)
     {
     Utils.MessagePanel.displayError(
         "Can't unmarshall "+schemePathAndFilename+"Refer to terminal output for details");
     Utils.messageDialog("Invalid or corrupted file ! "+schemePathAndFilename,this);
     e.printStackTrace();
     return null;
     }
   catch(IOException e)
     {
     //the scheme was read, only closing the file failed
     }
   
   // When the handler lets validation continue, a partly valid scheme is returned, and the user
   // only gets a warning.
   if(vListener.errorsOccured)
     Utils.MessagePanel.displayWarning("The marking scheme '"+schemePathAndFilename+
         " is incomplete"+'\n'+
         "<br>Please correct the marking scheme description !"+
         "<br>Error details on the assessments page message area");
 
   //finally inform  user which marking scheme was loaded (all or nothing load approach!)
   Utils.MessagePanel.displayMessage(
       "Marking scheme: '"+markingScheme.getOverview().getMarkingSchemeName()+"'"+
       "<br>loaded from file: "+schemePathAndFilename
       );
   
   //check that the marking scheme file name and year match

   if(checkFilename&&markingScheme!=null&&markingScheme.getCohort()!=null)
     {
     //generate standard name ...
     String generated_name=markingScheme.getOverview().getMarkingSchemeName()+"_"+markingScheme.getCohort().getYear()+appFileExtension;
     // The expected name is the scheme name, "_", the cohort year and the extension. For example,
     // name "Exam" with year 2021 gives "Exam_2021.mfax". It is compared with the current path
     // field, so callers must have set that field to this file first.
     if(!generated_name.equals(this.getFileNameOnly()))
       {
       //strip out year and extensions...
       String new_name=this.getFileNameOnly();
       // This strips the year, the app extension and ".xml" from the actual file name. For
       // example, "Old_2021.xml" with year 2021 becomes "Old", which then replaces the scheme
       // name.
       new_name=new_name.replace("_"+markingScheme.getCohort().getYear(),"");
       new_name=new_name.replace(appFileExtension,"");
       new_name=new_name.replace(".xml","");
       
       Utils.messageDialog("Marking scheme filename does not match specified filename and year: \n"+
           "file will be saved as: \n"+new_name+"_"+markingScheme.getCohort().getYear()+appFileExtension+"\n"+
           "Change 'Marking scheme (file) name' and 'Year' if required. "
           ,this);
       
       markingScheme.getOverview().setMarkingSchemeName(new_name);
       }
     
     }
   
   resetSpreadsheetFilenames();
   
   //clear current selections
   currentSelectedAssessmentIndex=-1;
   currentSelectedTaskIndex=-1;
   currentSelectedGradeIndex=-1;
   currentSelectedStudentIndex=-1;
   
   return(markingScheme);
   }
 
 
 /**
  * saves a marking scheme to the current path and file name
  * if the scheme has errors then this is reported using a message dialog
  */
  public void marshalMarkingScheme()
   {
   Utils.MessagePanel.clearErrors();
   if(!this.cleanOptions())
     Utils.MessagePanel.displayWarning("Marking scheme is incomplete: "+schemePathAndFilename+" and should be completed before use.");
   
   JAXBContext jc = null;
   Marshaller m=null;
   FileOutputStream f;
   ByteArrayOutputStream marshalled=new ByteArrayOutputStream(); //the file is only overwritten once the scheme is marshalled
   
   try
    {
    // Opened in append mode so that opening does not empty an existing file. The old content
    // survives until the scheme has been marshalled into memory and the channel is truncated
    // below.
    f= new FileOutputStream(schemePathAndFilename, true);
    }
   catch(Exception e)
    {
    Utils.MessagePanel.displayError("Can't open output file: "+schemePathAndFilename+"\n please select another folder or name");
    // Clearing the path also stops the automatic backup (it returns on a null path) until a new
    // path is set.
    schemePathAndFilename=null;
    return;
    }
   
   try
    {
    jc = JAXBContext.newInstance( xmlSchemaName );
    }
   catch(Exception e)
    {
    Utils.MessagePanel.displayError("Can't open schema: "+xmlSchemaName+e);
    }
     
  try
    {
    m = jc.createMarshaller();
    }
  catch(Exception e)
   {
   Utils.MessagePanel.displaySystemError("Can't create unmarshaller "+xmlSchemaName);
   // The application exits when no marshaller can be created.
   System.exit(1);
   }

  //add error listener so that we can check for model validation errors
  XmlValidationListener vListener=new XmlValidationListener();
  try
    {
    m.setEventHandler(vListener);
    }
  catch(JAXBException je)
    {
    Utils.MessagePanel.displaySystemError("WARNING: can't register XML validation handler\n"+je);
    }
  
  //set up schema validation
  SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
  try
    {
    spreadsheets.Utils test=new spreadsheets.Utils();
    URL myURL=test.getMarkingSchemaFile(MARKING_SCHEMA_NAME);
    Schema schema = sf.newSchema(myURL);
    m.setSchema(schema);
    }
  catch(Exception e)
    {
    Utils.MessagePanel.displayError("Can't find schema description: "+MARKING_SCHEMA_NAME+" no xml validation possible "+
        "(the integrity of the marking scheme cannot be guaranteed)");
    }
  
  try
    {
    // "jaxb.formatted.output" is the standard JAXB property for indented output.
    m.setProperty("jaxb.formatted.output", new Boolean(true));
    m.marshal( markingScheme, marshalled );
    // Truncation happens only after marshal() has succeeded into the buffer, so a failed marshal
    // leaves the previous file untouched. Because the stream appends, the write after truncating
    // to zero starts at offset 0.
    f.getChannel().truncate(0);
    marshalled.writeTo(f);
    }
  catch(Exception e)
   {
   Utils.MessagePanel.displayError("Can't marshall "+schemePathAndFilename+e+
       "<br> File not saved");
   try {f.close(); } catch(IOException iex) {};
   return;
   }

  // Validation errors are reported only after the bytes have already been written, so an invalid
  // scheme is still saved and only flagged.
  if(vListener.errorsOccured)
    {
    Utils.MessagePanel.displayError(
        "Saved marking scheme '"+schemePathAndFilename+"' is not fully valid"+
        "<br>Please correct or complete before use. "+ 
        "<br>Refer to Assessments tab message area for details.");
    try {f.close(); } catch(IOException iex) {};
    return;
    }
  
  try
    {
    f.close();
    }
   catch(Exception e)
    {
    Utils.MessagePanel.displaySystemError("Can't close output file: "+schemePathAndFilename);
    return;
    }
  
  Utils.MessagePanel.displayMessage("File written as: "+schemePathAndFilename);
   
  }
  
  
  
  /**
   * saves a marking scheme to the current path with a temporary file name
   */
    public void marshalBackupMarkingScheme()
     {
     // Backups are on unless the property is set to false.
     if(!Utils.getProperty("_AUTO_WRITE_REGULAR_BACKUP",true)) return;
     if(schemePathAndFilename==null) return;
     
     // This is called for its side effects on the model (pruning grades and empty results). Its
     // result is ignored, so incomplete schemes are still backed up.
     cleanOptions();
     
     JAXBContext jc = null;
     Marshaller m=null;
     FileOutputStream f;
     
     try
      {
      // The timestamp is fixed in the constructor, so each session writes one backup file and
      // overwrites it on every call. An example name is "Exam_2021.mfax-autosave-started
      // 05.03.2021-02.15.07".
      f= new FileOutputStream(schemePathAndFilename+"-autosave-started "+BackupFileExtension);
      }
     catch(Exception e)
      {
      return;
      }
     
     try
      {
      jc = JAXBContext.newInstance( xmlSchemaName );
      }
     catch(Exception e)
      {
      try {f.close(); } catch(IOException iex) {};
      return;
      }
       
    try
      {
      m = jc.createMarshaller();
      }
    catch(Exception e)
     {
     try {f.close(); } catch(IOException iex) {};
     return;
     }
  
    //add error listener so that we can check for model validation errors
    XmlValidationListener vListener=new XmlValidationListener();
    try
      {
      m.setEventHandler(vListener);
      }
    catch(JAXBException je)
      {
      try {f.close(); } catch(IOException iex) {};
      return;
      }
    
    // No schema is set for the backup, so it is written even when the scheme does not validate.
    // Every failure returns silently.
    try
      {
      m.setProperty("jaxb.formatted.output", new Boolean(true));
      m.marshal( markingScheme, f );
      }
    catch(Exception e)
     {
     try {f.close(); } catch(IOException iex) {};
     return;
     }
   try
     {
     f.close();
     }
    catch(Exception e)
     {
     return;
     }
    System.gc();
    
    }
    
  
     
   /**
    * checks that the current marking scheme does not have any internal consistency errors 
    * reports back any problems to the message panel
    * 
    * @return true if the marking scheme is okay
    */
  public boolean cleanOptions()
    {
    boolean result=true;
    
    StringBuffer errors  =new StringBuffer();
    StringBuffer warnings=new StringBuffer();
    
    for( AssignmentType next : markingScheme.getAssessment() )
      {
      if(next.getPercentage().compareTo(BigDecimal.ZERO)==0)
          warnings.append("Assessment: '"+next .getName()+"' contributes zero percent to the module!<br>");

      if(next.getTasks().getTaskItem().isEmpty()) 
        {
        errors.append("Assessment: '"+next .getName()+"' does not have any tasks.<br>");
        result=false;
        }
      
      for(TaskType tt : next.getTasks().getTaskItem())
        {
        if(tt.getPercentage().compareTo(BigDecimal.ZERO)==0)
          warnings.append("Assessment: '"+next .getName()+"', Task: '"+tt.getName()+"' contributes zero percent to the module!<br>");

        if(tt.getMarks().getMaximumMark()!=null)
          {
          // A maximum mark and a grade list are exclusive: once a maximum mark is set, any grades
          // are discarded from the model.
          tt.getMarks().getGradeItem().clear();
          if(tt.getMarks().getMaximumMark().compareTo(BigDecimal.ZERO)==0)
            warnings.append("Assessment: '"+next .getName()+"', Task: '"+tt.getName()+"' Maximum mark for is zero!<br>");
          }
        else
          {
          if(tt.getMarks().getGradeItem().isEmpty())
            {
            errors.append("Assessment: '"+next.getName()+", '"+tt.getName()+"' does not have grades (or maximum mark). <br>");
            result=false;
            }
          }
          
        //while we are here do some defensive cleaning of the data structure
        Vector<ResultType> resultsToRemove=new Vector<ResultType>();
        // Results with neither a grade nor a mark are collected first and removed afterwards.
        // Removing them inside the loop would break the iteration.
        for(ResultType rt : tt.getResults())
          if(rt.getMarks().getGrade()==null && rt.getMarks().getMark()==null)
            resultsToRemove.add(rt);
        tt.getResults().removeAll(resultsToRemove);
          
        }
      }
                 
    //produce message(s)   
    boolean something_was_discovered = (warnings.length()>0)|(errors.length()>0);
    // The message area is cleared only when there is something to report, so an earlier message
    // stays otherwise. Warnings never make the result false.
    if(something_was_discovered)
      Utils.MessagePanel.clearErrors();
    if(warnings.length()>0)
      Utils.MessagePanel.displayWarning(warnings.toString());
    if(errors.length()>0)
      Utils.MessagePanel.displayError(errors.toString());
    
    return result;
    
    }

  /**
   * produces a summary marking scheme information including 
   * the assessment and task distribution of contributions and 
   * totals thereof
   * 
   * @return the report string or "No Assessments" 
   */
  public String getSummary()
    {
    StringBuffer moduleResult=new StringBuffer();
    StringBuffer assignmentsResult=new StringBuffer();
    // Up to two decimals, without padding. For example, 33.333 prints as "33.33" and 100.0 prints
    // as "100".
    DecimalFormat df=new DecimalFormat("###.##");
    
    if(markingScheme.getAssessment()==null) return "No Assessments";
    double totalModuleContribs=0;
    double totalAssignments=0;
    moduleResult.append("Assessment contributions to module: ");
    for( AssignmentType a : markingScheme.getAssessment() ) 
      {
      totalModuleContribs+=a.getPercentage().doubleValue();
      moduleResult.append(a.getPercentage().doubleValue()+" + ");
      assignmentsResult.append("'"+a.getName()+"': ");
      if(a.getTasks().getTaskItem().isEmpty())
        assignmentsResult.append("Assesment has no tasks.\n");
      double totalTasks=0;
      for(TaskType t : a.getTasks().getTaskItem())
        {
        totalTasks+=t.getPercentage().doubleValue();
        assignmentsResult.append(t.getPercentage().doubleValue()+" + ");
        }
      //need to remove trailing '+' !
      if(!a.getTasks().getTaskItem().isEmpty())
        assignmentsResult.delete(assignmentsResult.length()-3, assignmentsResult.length()-1);
      assignmentsResult.append(" = "+df.format(totalTasks)+"%");
      
      // Each assessment adds its task total scaled by its own weight. For example, 40% with tasks
      // summing to 100 adds 40, and 60% with tasks summing to 50 adds 30, giving 70%.
      totalAssignments+=(totalTasks*a.getPercentage().doubleValue())/100;
      assignmentsResult.append("<br>");
      }
    // Only the final "+" is removed here.
    moduleResult.delete(moduleResult.length()-2, moduleResult.length()-1);
    moduleResult.append(" = "+df.format(totalModuleContribs)+"%");
    return 
      ("<b>"+moduleResult.toString()+"</b>"+
          " (total allocatable marks ignoring task/assignment choices: "+df.format(totalAssignments)+"%)"+
       "<br>"+assignmentsResult.toString());
    }
  
 
    /**
     * updates the GUI view for the current panel
     */
    public void updateView()
       {
       // Only the visible (selected) panel is refreshed. Others are refreshed by updateAllViews or
       // when they are selected.
       if(gradecenter.isVisible())
         gradecenter.updateView();
       
       if(configs.isVisible())
         configs.updateView(markingScheme.getConfigurations());
       
       if(overview.isVisible())
         {
         overview.UpdateStudentInfoArea();
         overview.updateView(markingScheme.getOverview());
         }
       
       if(assignments.isVisible())
         assignments.updateView(markingScheme.getAssessment());
       
       if(results.isVisible())
         results.updateView(markingScheme);
       
       if(feedback.isVisible())
         feedback.updateView(markingScheme);
       
       this.validate();
      }

    
  public boolean refreshAll=false; 
  /**
   * update all panels
   */
  public void updateAllViews()
    {
     // Every panel is refreshed regardless of visibility, and refreshAll is cleared.
     results.updateView(markingScheme);
     feedback.updateView(markingScheme);
     assignments.updateView(markingScheme.getAssessment());
     overview.updateView(markingScheme.getOverview());
     configs.updateView(markingScheme.getConfigurations());
     
     //reset all update flags
     refreshAll=false;
    }
  /**
   * returns the currently selected assessment
   */
  public int getCurrentSelectedAssessmentIndex()
    {
    return this.currentSelectedAssessmentIndex;
    }
  public int getCurrentSelectedTaskIndex()
    {
    return this.currentSelectedTaskIndex;
    }
  public int getCurrentSelectedGradeIndex()
    {
    return this.currentSelectedGradeIndex;
    }
  public int getCurrentSelectedStudentIndex()
    {
    return this.currentSelectedStudentIndex;
    }

  /**
   * sets the currently selected assessment to the tasks panel
   */
  public void setCurrentSelectedAssessmentIndex(int v)
    {
    //reset task and grade selection
    if(v!=currentSelectedAssessmentIndex)
      {
      // Changing the assessment selects the first task and grade (0), not "none" (-1).
      currentSelectedTaskIndex=0;
      currentSelectedGradeIndex=0;
      }
    currentSelectedAssessmentIndex=v;
    }
  
  /**
   * sets the currently selected task, resetting the grade selection if it changed
   */
  public void setCurrentSelectedTaskIndex(int v)
    {
    // Changing the task selects the first grade again.
    if(v!=currentSelectedTaskIndex)
      currentSelectedGradeIndex=0;
    currentSelectedTaskIndex=v;
    }
  public void setCurrentSelectedGradeIndex(int v)
    {
    currentSelectedGradeIndex=v;
    }
  public void setCurrentSelectedStudentIndex(int v)
  {
	  // The cohort must be non-null. An empty student list always forces the "no selection" value
	  // -1.
	  if (this.getMarkingScheme().getCohort().getStudents().isEmpty()){
		currentSelectedStudentIndex=-1;
	  }
	  else {
		 currentSelectedStudentIndex=v;
	 
	  }
  }
    
    /**
     * the method required to implement callbacks for tab changes. 
     * Mainly, that the view is first saved via the updateModel method and then before closing 
     * is refreshed to take into account that the spreadsheet tasks might have changed due to
     * the possible re-editing of any name or weight fields 
     * i.e. we should show such changes
     */
    public void stateChanged(ChangeEvent evt)
      {
      //save data of the previously active tab first
      activeTab.updateModel();

      // A JTabbedPane shows only the selected tab's component, so exactly one of these checks
      // normally matches. The gradecenter tab has no branch, so while it is selected activeTab
      // keeps the tab shown before it.
      if(configs.isVisible())
        {
        activeTab=configs;
        }

      if(assignments.isVisible())
        {
        if(activeTab==results) 
          assignments.updateView(markingScheme.getAssessment());	
        activeTab=assignments;	
        }

      if(overview.isVisible()) 
        {
        activeTab=overview;
        }
      
      if(results.isVisible()) 
        {
        activeTab=results;
        }

      if(feedback.isVisible()) 
        {
        activeTab=feedback;
        }
         
      if(help.isVisible())
        {
        activeTab=help;
        }
      
      Utils.MessagePanel.clearErrors();
      Utils.MessagePanel.displayMessage(this.getSummary());

      this.updateView();
      
      // A backup is written on every tab change.
      marshalBackupMarkingScheme(); //export scheme automatically if needed
      
      }

    /**
     * Unused
     * @param arg0 window event
     */
    public void windowActivated(WindowEvent arg0){}
    /**
     * Unused
     * @param arg0 window event
     */
    public void windowClosed(WindowEvent arg0) {}
      /**
     * when the user closes the marking scheme assistant we should confirm this action....
     * @param arg0 window event
     */
    public void windowClosing(WindowEvent arg0) 
      {
      // Properties and the backup are saved before asking. If the user declines, the application
      // keeps running with both already written.
      Utils.saveProperties();
      marshalBackupMarkingScheme(); //export scheme automatically if needed
      if(Utils.confirmDialog("Quit","Exit the Marking scheme and Feedback Assistant?",this))
        System.exit(0);
      }
    /**
     * Unused
     * @param arg0 window event
     */
    public void windowDeactivated(WindowEvent arg0){}
    /**
     * Unused
     * @param arg0 window event
     */
    public void windowDeiconified(WindowEvent arg0){}
    /**
     * Unused
     * @param arg0 window event
     */
    public void windowIconified(WindowEvent arg0){}
    /**
     * Unused
     * @param arg0 window event
     */
    public void windowOpened(WindowEvent arg0){}

    public void componentHidden(ComponentEvent arg0) 
      {
      }

    public void componentMoved(ComponentEvent arg0) 
      {
      }

    public void componentResized(ComponentEvent arg0) 
      {
      // Relays the layout after a resize.
      this.validate();
      }

    public void componentShown(ComponentEvent arg0) 
      {
      }
  
  }
