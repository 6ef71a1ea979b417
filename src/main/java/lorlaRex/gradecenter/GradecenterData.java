/*
 * Stores a grade center export as an ordered list of columns, each added by name and then filled
 * cell by cell through addToColumn. Columns are addressed by position, which is how rows of the
 * mapping table refer to them. exportCsv writes the header line and then one line per row, using
 * the export copies of the marks.
 */
package lorlaRex.gradecenter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import lorlaRex.utils.Utils;

/**
 * Represents an entire export from the grade center
 * as a vector of columns
 */
public class GradecenterData {
    private Vector<GradecenterColumn> columnData = new Vector<GradecenterColumn>();

    public GradecenterData(String filename) {

    }

    public void addNewColumn(String name) {
        this.columnData.add(new GradecenterColumn(name));
    }

    void addToColumn(int column, String value) {
        try {
            this.columnData.get(column).addRow(value);
        } catch (Exception e) {
            Utils.MessagePanel.displayError("More data columns that headings! Column:" + column + "Ignoring Value:'" + value + "'");
        }
    }

    String getColumnName(int index) {
        return columnData.elementAt(index).getColumnName();
    }

    GradecenterColumn getColumn(int index){
    	return columnData.elementAt(index);
    }

    Vector<GradecenterColumn> getcolumnData() {
        return columnData;
    }
    public void exportCsv(OutputStreamWriter writer) throws IOException {
    	int colindex=0;
    	for (GradecenterColumn col : columnData) {
    		 if (colindex < columnData.size()-1){
    			// last column of data (after the final comma) ignored
    			 if (colindex != 0) writer.write(",");
    			 col.exportCsvHeader(writer);
    		}
    		colindex++;
    	}
    	writer.write('\n');
    	// The row count is taken from the first column's imported list, so at least one column
    	// must exist and every column is expected to be that long.
    	for (int row = 0; row < columnData.elementAt(0).getRowDataImported().size(); row++) {
    		colindex=0;
    		for (GradecenterColumn col : columnData) {
    			if (colindex < columnData.size()-1){
    				// last column of data (after the final comma) ignored
    				if (colindex != 0) writer.write(",");
    				col.exportCsv(writer,row);
    			}
    			colindex++;
    		}
    		writer.write('\n');

    	}
    }

    void resetExportMarks(){
    	for (GradecenterColumn col : columnData) {
    		col.resetExportMarks();
    	}
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
            for (GradecenterColumn col : columnData) {
                sb.append(col + "\n");
            }
        return sb.toString();
    }


}
