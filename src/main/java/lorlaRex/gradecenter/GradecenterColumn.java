/*
 * Keeps one grade center column as two parallel lists of strings: the marks as read in and the
 * marks to be written out. addRow appends the same value to both, setExportedMark changes only the
 * export copy, and resetExportMarks copies every imported value back over it.
 */
package lorlaRex.gradecenter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * Represents one column of data from the grade center exported csv file
*/
public class GradecenterColumn {

	private String columnName;
	private Vector<String> rowDataImported;
	private Vector<String> rowDataExport;
	
	public GradecenterColumn(String name){
		this.columnName=name;
		this.rowDataImported= new Vector<String>();
		this.rowDataExport= new Vector<String>();
	}
	
	public void addRow (String item){
		this.rowDataImported.add(item);
		this.rowDataExport.add(item);
	}
	
	public Vector<String> getRowDataImported() {
		return rowDataImported;
	}
	
	public String getImportedMark(int row) {
		return rowDataImported.elementAt(row);
	}
	
	public String getExportedMark(int row) {
		return rowDataExport.elementAt(row);
	}
	
	public void setExportedMark(int row, String value) {
		rowDataExport.setElementAt(value,row);
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	public void exportCsv(OutputStreamWriter writer, int row) throws IOException{
		// Wraps the value in double quotes and doubles any quote inside it, so a mark such as 7"b
		// is written as "7""b".
		writer.write("\""+getExportedMark(row).replace("\"", "\"\"")+"\"");
	}

	public void exportCsvHeader(OutputStreamWriter writer) throws IOException{
		writer.write("\""+columnName.replace("\"", "\"\"")+"\"");
	}
	
	public void resetExportMarks (){
		for (int row=0; row<rowDataImported.size(); row++){
				setExportedMark(row, getImportedMark(row));
		}
	}
	
	public String toString (){
		// Produces the name, a colon, then each row as imported->exported, for example Q1: 5->6
		// 7->7 with a trailing space.
		StringBuffer sb = new StringBuffer(columnName+": ");
		for (int row=0; row<rowDataImported.size(); row++){
				sb.append(getImportedMark(row)+"->"+getExportedMark(row)+" ");
		}

		return sb.toString();
	}
}
