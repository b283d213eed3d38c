/*
 * Keeps one JDOM document in memory and writes it back to one file after each change. The
 * named-file constructor or openDocument loads a document from disk, and makeDocument starts a new
 * one with an empty root. closeXMLWriter drops the document so the instance can load or make
 * another. makeNewDataSet adds named datasets under the root; the set... overloads append string,
 * scalar, vector or matrix entries to a dataset found by case-insensitive name, first removing a
 * same-named entry of that kind through deleteElement. Mutating methods end in saveDocumentToFile;
 * a missing file, a parse error or an unknown dataset is reported on standard output, not thrown.
 */
package no.norvanex.tools.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.ProcessingInstruction;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Main data class, offers reader/writing methods on the dataset.
 * Also methods to delete elements from xml file.
 *
 */
public class XmlDocumentWriter {

    /**
     * Leaves no document loaded: openDocument or makeDocument must come next, or the set...
     * methods only print that no document is set.
     */
    public XmlDocumentWriter() {
    }

    /**
     * The one tree that every method reads and changes; it stays null until a load or makeDocument
     * succeeds, and closeXMLWriter sets it back to null.
     */
    private Document doc = null;

    /**
     * Set when the filename constructor or openDocument loads a file, and by makeDocument; blocks
     * loading or creating another document on this instance until closeXMLWriter.
     */
    private boolean documentset = false;

    /**
     * Target of every save. It is set from the filename passed to a load or to makeDocument before
     * parsing starts, so it points at the new file even when that load then fails.
     */
    private File myXML = null;

    /**
     * Last name passed to setStyleSheetFile; it is read only there, to build the processing
     * instruction.
     */
    private String StyleSheetFile = null;

    /**
     * Holds only the most recently added stylesheet instruction; earlier ones remain in the
     * document.
     */
    private ProcessingInstruction xmlstylesheet = null;
    /**
     * Writer chain of the latest save; saveDocumentToFile opens a new chain over myXML on each
     * call.
     */
    private OutputStreamWriter out;
    private PrintWriter pout;

    /**
     * Loads filename the same way openDocument does.
     */
    public XmlDocumentWriter(String filename) {
        if (documentset) {
            System.out.println("Document already in memory!");
        } else {
            myXML = null;

            try {
                // new File throws only for a null name; the exception is printed and myXML stays
                // null.
                myXML = new File(filename);
            } catch (Exception ex) {
                System.err.println(ex);
            }
            // New SAXbuider (without validation is created)
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // Build the XML document (check if it is found)
            try {
                // doc stays null and documentset false when the file is missing (IOException) or
                // not well-formed (JDOMException); only a message is printed.
                doc = builder.build(myXML);
                this.documentset = true;
            } catch (IOException ex) {
                // build reports a missing or unreadable file as an IOException, so any read
                // failure prints this same message.
                System.out.println("File not found");

            } catch (JDOMException ex) {
                System.out.println(ex.toString());
            }
        }

    }

    /**
     * Nothing is written here; each mutating method has already saved its change. myXML and the
     * stylesheet fields keep their values until the next load or makeDocument.
     */
    public void closeXMLWriter() {
        // Releases the document, so this instance may open or make another; the program goes on.
        doc = null;
        this.documentset = false;
    }

    /**
     * Loads filename into doc and, when that succeeds, sets documentset, like the constructor.
     */
    public void openDocument(String filename) {
        // A second load is refused while one is in memory, so closeXMLWriter must come first to
        // switch to another file.
        if (documentset) {
            System.out.println("Document already in memory!");
        } else {
            myXML = null;

            try {
                myXML = new File(filename);
            } catch (Exception ex) {
                System.err.println(ex);
            }
            // New SAXbuider (without validation is created)
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // With both features off, building reads only the named file; a DOCTYPE that declares
            // external entities does not lead the parser on to other files or URLs.
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // Build the XML document (check if it is found)
            try {
                // On success doc is replaced by the parsed tree; on failure doc keeps whatever it
                // held before.
                doc = builder.build(myXML);
                this.documentset = true;
            } catch (IOException ex) {
                System.out.println("File not found");

            } catch (JDOMException ex) {
                System.out.println(ex.toString());
            }
        }
    }

    /**
     * Starts a document with only a root element named rootname and writes it at once.
     * FileOutputStream truncates, so an existing file at filename is replaced by the bare root.
     */
    public void makeDocument(String filename, String rootname) {
        Element eroot = null;

        if (this.documentset) {
            System.out.println("Document already in memory!");
        } else {

            try {
                myXML = new File(filename);
                // JDOM rejects a rootname that is not a legal XML name with an exception; it is
                // caught and printed here.
                eroot = new Element(rootname);
            } catch (Exception ex) {
                System.err.println(ex);
            }

            doc = new Document(eroot);
            this.documentset = true;
            // The save comes straight after creation, so the file on disk exists from this call
            // onward.
            saveDocumentToFile();
        }
    }

    /**
     * Appends a dataset under the root: an element named elementname holding name and description
     * children. The name text, not elementname, is what deleteElement and the set... methods match
     * against, ignoring case. Example: ("Hull", "dataset", "main dims") adds
     * <dataset><name>Hull</name><description>main dims</description></dataset>. No check is made
     * for an existing dataset with that name; lookups stop at the first match.
     */
    public void makeNewDataSet(String datasetname, String elementname,
                               String description) {

        // The guard is documentset, set only by a load or by makeDocument.
        if (this.documentset) {
            Element e2ndnode = new Element(elementname);
            Element ename = new Element("name");
            Element edescription = new Element("description");
            ename.setText(datasetname);
            edescription.setText(description);
            // The dataset is attached before its children are added; the order makes no
            // difference, since the save below writes the whole tree.
            doc.getRootElement().addContent(e2ndnode);
            e2ndnode.addContent(ename);
            e2ndnode.addContent(edescription);


            this.saveDocumentToFile();
        } else {
            // Nothing is added or saved without a document.
            System.out.println("No document set. Use makedocument or opendocument");
        }
    }

    /**
     * Each call adds another xml-stylesheet processing instruction ahead of the root element and
     * saves.
     * Example: "view.xsl" yields <?xml-stylesheet type='text/xsl' href='view.xsl'?>. With no
     * document loaded only the file name is stored.
     */
    public void setStyleSheetFile(String filename) {
        StyleSheetFile = filename;


        try {
            // Without a document, the name is only stored; it is not applied to a document that is
            // loaded later.
            if (doc != null) {
                String type = "type='text/xsl' href='" + StyleSheetFile + "'";

                // Index 0 puts it after the XML declaration and ahead of the root element.
                xmlstylesheet = new ProcessingInstruction("xml-stylesheet", type);
                doc.addContent(0, xmlstylesheet);
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        // Saved even when no instruction was added.
        this.saveDocumentToFile();
    }

    /**
     * Writes doc to myXML in JDOM's pretty format: nested elements are indented and placed on
     * their own lines, and text is trimmed, so leading or trailing spaces in stored values are not
     * written.
     */
    public void saveDocumentToFile() {
        boolean canSave = true;
        Format niceformat = Format.getPrettyFormat();
        XMLOutputter output = new XMLOutputter();
        output.setFormat(niceformat);


        FileOutputStream fout = null;

        try {
            // FileOutputStream empties an existing file on open. A missing directory or a path
            // that cannot be written gives FileNotFoundException, and then nothing is written and
            // the old file stays as it was.
            fout = new FileOutputStream(myXML);
            out = new OutputStreamWriter(fout);
            pout = new PrintWriter(out);
        } catch (FileNotFoundException ex) {
            System.out.println(ex.toString());
            canSave = false;
        }

        if (canSave) {

            try {

                // The whole tree goes through the PrintWriter, which buffers; closing it flushes
                // the output to disk.
                output.output(doc, pout);
                pout.close();
                out.close();
                fout.close();
            } catch (Exception e) {
                System.err.println(e);
            } finally {
                // Runs also when output throws, so the PrintWriter and the writer and stream under
                // it get closed.
                pout.close();
            }
        }
    }

    /**
     * Deletes an element from the xml file.
     * Type name of the dataset and the element name you want to delete from the xml file
     */
    public void deleteElement(String datasetname, String name) {
        // found tracks the entry, datasetfound the enclosing dataset; the two misses print
        // different messages.
        boolean found = false;
        boolean datasetfound = false;
        Object o;

        // Get the root element
        Element root = doc.getRootElement();

        // Get the child elements
        List allChildren = root.getChildren();

        // Create an iterater for this element
        Iterator iterator = allChildren.iterator();

        // Loop through the child elements of the root element
        // until the dataset is found, then through that dataset's own entries
        while (iterator.hasNext()) {
            o = iterator.next();
            Element child = (Element) o;
            // Each root child must have a name child, as every dataset made by makeNewDataSet
            // does; for a child without one, getChild returns null and getText throws.
            if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                datasetfound = true;
                // The iterator is swapped for one over this dataset's children, so the second loop
                // walks the dataset rather than the root.
                iterator = child.getChildren().iterator();
                break;
            }
        }

        if (datasetfound) {
            // The dataset's own name and description elements have no name child and are skipped,
            // so only entries can match. The first entry of any kind whose name matches, ignoring
            // case, is removed. Example: ("hull", "LENGTH") removes
            // <scalar><name>Length</name>...</scalar> from the dataset named Hull.
            while (iterator.hasNext()) {
                o = iterator.next();
                if (o instanceof Element) {
                    Element child = (Element) o;
                    if (child.getChild("name") != null) {
                        if (child.getChild("name").getText().equalsIgnoreCase(name)) {
                            // The loop breaks straight after the removal, so the iterator is not
                            // used again after its list has changed.
                            child.getParent().removeContent(child);
                            found = true;
                            break;
                        }
                    }
                }
            }

            if (!found) {
                System.out.println("Element not found");
            }

            // The file is rewritten whether or not an entry was removed.
            this.saveDocumentToFile();

        } else {
            System.out.println("Dataset not found in document. Use makeNewDataSet");
        }
    }

    /**
     * Set string data to xml file
     *
     * @param datasetname
     * @param text
     * @param name
     * @param description
     */
    public void setStringDataToXMLfile(String datasetname, String text, String name, String description) {
        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            // Dataset lookup, repeated in each set... overload: it walks the root's element
            // children and stops at the first one whose name text equals datasetname, ignoring
            // case.
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    // After the break, child still refers to the matched dataset; the new entry is
                    // appended to it below.
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {
                // Only string entries are checked here. A match is removed by deleteElement, which
                // searches again from the root and saves, and the break leaves this iterator
                // because its list has just changed.
                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    if (item.getName().equalsIgnoreCase("string")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }

                // Entry layout is string, then name, description and text. Example: ("Hull",
                // "steel", "hullMat", "material") appends
                // <string><name>hullMat</name><description>material</description><text>steel</text></string>
                // to the dataset Hull.
                Element estring = new Element("string");
                Element ename = new Element("name");
                Element edescription = new Element("description");
                Element edata = new Element("text");

                ename.setText(name);
                edescription.setText(description);
                edata.setText(text);

                estring.addContent(ename);
                estring.addContent(edescription);
                estring.addContent(edata);

                // The entry goes last in the dataset, so a replaced entry moves to the end rather
                // than keeping its place.
                child.addContent(estring);

                // When an entry was replaced, deleteElement has already saved once, so the file
                // holds the dataset without that entry until this second save.
                this.saveDocumentToFile();
            } else {
                System.out.println("Dataset not found in document. Use makeNewDataSet");
            }
        } else {
            System.out.println("No xml document set. Call method makeNewShipDocument");
        }
    }

    /**
     * This method creates a new xml element (tag) with the new scalar data
     *
     * @param datasetname
     * @param value
     * @param name
     * @param description
     */
    public void setScalarDataToXMLfile(String datasetname, double value, String name, String description, String unit) {
        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                // Same first-match, case-insensitive dataset lookup as in setStringDataToXMLfile.
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    // Only scalar entries count as an earlier value to replace; the break after
                    // deleteElement keeps the changed list from being walked further.
                    if (item.getName().equalsIgnoreCase("scalar")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }


                // A scalar entry holds name, description, data and unit, in that order.
                Element escalar = new Element("scalar");
                Element ename = new Element("name");
                Element edescription = new Element("description");
                Element edata = new Element("data");
                Element eunit = new Element("unit");

                ename.setText(name);
                edescription.setText(description);
                // Double.toString gives plain notation from 0.001 up to below 10,000,000 and
                // scientific notation outside that range: 12.5 gives "12.5", 0.0001 gives "1.0E-4"
                // and 1.0E7 gives "1.0E7".
                edata.setText(Double.toString(value));
                eunit.setText(unit);

                escalar.addContent(ename);
                escalar.addContent(edescription);
                escalar.addContent(edata);
                escalar.addContent(eunit);

                // child is the dataset matched above; the scalar goes at its end.
                child.addContent(escalar);

                this.saveDocumentToFile();
            } else {
                System.out.println("Dataset not found in document. Use makeNewDataSet");
            }
        } else {
            System.out.println("No xml document set. Call method makeNewShipDocument");
        }

    }

    /**
     * Writes a vector entry: name, description and a data element holding one r child per value.
     */
    public void setVectorDataToXMLfile(String datasetname, double[] vector, String name, String description) {
        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    // Only vector entries with a matching name are replaced; the break stops use
                    // of the iterator once deleteElement has changed the list.
                    if (item.getName().equalsIgnoreCase("vector")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }

                // An empty array gives a data element with no r children.
                int vectorlength = vector.length;

                if (doc != null) {

                    Element evector = new Element("vector");
                    Element ename = new Element("name");
                    Element edescription = new Element("description");
                    Element edata = new Element("data");

                    ename.setText(name);
                    edescription.setText(description);

                    // Values keep their index order; {1.5, 2} gives <r>1.5</r><r>2.0</r>.
                    for (int i = 0; i < vectorlength; i++) {
                        Element erow = new Element("r");
                        erow.setText(Double.toString(vector[i]));
                        edata.addContent(erow);
                    }

                    evector.addContent(ename);
                    evector.addContent(edescription);
                    evector.addContent(edata);

                    // child is the dataset matched in the first loop.
                    child.addContent(evector);

                    this.saveDocumentToFile();
                } else {
                    System.out.println("Dataset not found in document. Use makeNewDataSet");
                }
            } else {
                System.out.println("No xml document set. Call method makeNewShipDocument");
            }

        }

    }

    /**
     * Same layout as the plain double[] overload, but each value is formatted to at most digits
     * decimal places.
     */
    public void setVectorDataToXMLfile(String datasetname, double[] vector, String name, String description, int digits) {
        // A new formatter is built on each call, so the digit setting of one call does not carry
        // over to the next.
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ROOT));
        // At most digits decimals are kept, rounded half-even, and trailing zeros are dropped:
        // with 2, 3.14159 gives "3.14" and 2.0 gives "2". A negative count is treated as zero.
        // Grouping is off, so 12345.6 stays "12345.6" with no thousands separator. The decimal
        // separator is always a point, whatever the default locale.
        df.setMaximumFractionDigits(digits);
        df.setGroupingUsed(false);

        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    if (item.getName().equalsIgnoreCase("vector")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }

                int vectorlength = vector.length;

                if (doc != null) {

                    Element evector = new Element("vector");
                    Element ename = new Element("name");
                    Element edescription = new Element("description");
                    Element edata = new Element("data");

                    ename.setText(name);
                    edescription.setText(description);

                    for (int i = 0; i < vectorlength; i++) {
                        Element erow = new Element("r");
                        // Half-even rounding ties to the even neighbour: with digits 0, 2.5 gives
                        // "2" and 3.5 gives "4"; with digits 3, 0.12345 gives "0.123".
                        erow.setText(df.format(vector[i]));
                        edata.addContent(erow);
                    }

                    evector.addContent(ename);
                    evector.addContent(edescription);
                    evector.addContent(edata);

                    // The formatted vector goes last in the matched dataset, after any earlier
                    // entries.
                    child.addContent(evector);

                    this.saveDocumentToFile();
                } else {
                    System.out.println("Dataset not found in document. Use makeNewDataSet");
                }
            } else {
                System.out.println("No xml document set. Call method makeNewShipDocument");
            }

        }

    }

    /**
     * Writes a matrix entry: name, description and a data element with one r per row, each holding
     * one c per cell.
     */
    public void setMatrixDataToXMLfile(String datasetname, double[][] matrix, String name, String description) {
        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    // Only matrix entries with a matching name are replaced before the new one is
                    // appended.
                    if (item.getName().equalsIgnoreCase("matrix")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }

                // Precondition: at least one row, because matrix[0] is read. The column count
                // comes from row 0 alone: every row needs at least that many cells, and cells past
                // it are not written.
                int rowslength = matrix.length;
                int columnslength = matrix[0].length;

                Element ematrix = new Element("matrix");
                Element ename = new Element("name");
                Element edescription = new Element("description");
                Element edata = new Element("data");

                ename.setText(name);
                edescription.setText(description);

                // Rows and cells keep their array order; {{1, 2}, {3, 4}} gives two r elements
                // holding "1.0","2.0" and "3.0","4.0".
                for (int i = 0; i < rowslength; i++) {
                    Element erow = new Element("r");
                    for (int j = 0; j < columnslength; j++) {
                        Element ecol = new Element("c");
                        ecol.setText(Double.toString(matrix[i][j]));
                        erow.addContent(ecol);
                    }
                    edata.addContent(erow);
                }

                ematrix.addContent(ename);
                ematrix.addContent(edescription);
                ematrix.addContent(edata);

                // child is the dataset matched in the first loop.
                child.addContent(ematrix);

                this.saveDocumentToFile();
            } else {
                System.out.println("Dataset not found in document. Use makeNewDataSet");
            }
        } else {
            System.out.println("No xml document set. Call method makeNewShipDocument");
        }

    }

    /**
     * Same layout as the plain double[][] overload, with each cell formatted to at most digits
     * decimal places.
     */
    public void setMatrixDataToXMLfile(String datasetname, double[][] matrix, String name, String description,
                                       int digits) {
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ROOT));
        // Same rounding rules as the vector overload: with 2 digits a cell of 3.14159 gives
        // "3.14", with a point as the decimal separator.
        df.setMaximumFractionDigits(digits);
        df.setGroupingUsed(false);

        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    if (item.getName().equalsIgnoreCase("matrix")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }

                // The same preconditions on the row count and the row-0 column count apply here.
                int rowslength = matrix.length;
                int columnslength = matrix[0].length;

                Element ematrix = new Element("matrix");
                Element ename = new Element("name");
                Element edescription = new Element("description");
                Element edata = new Element("data");

                ename.setText(name);
                edescription.setText(description);

                for (int i = 0; i < rowslength; i++) {
                    Element erow = new Element("r");
                    for (int j = 0; j < columnslength; j++) {
                        Element ecol = new Element("c");
                        // With digits 2, a cell of 3.14159 gives "3.14" and a cell of 2.0 gives
                        // "2".
                        ecol.setText(df.format(matrix[i][j]));
                        erow.addContent(ecol);
                    }
                    edata.addContent(erow);
                }

                ematrix.addContent(ename);
                ematrix.addContent(edescription);
                ematrix.addContent(edata);

                // The matrix goes last in the matched dataset.
                child.addContent(ematrix);

                this.saveDocumentToFile();
            } else {
                System.out.println("Dataset not found in document. Use makeNewDataSet");
            }
        } else {
            System.out.println("No xml document set. Call method makeNewShipDocument");
        }

    }

//  ------------- Methods for float data types ---------

    public void setScalarDataToXMLfile(String datasetname, float value, String name, String description, String unit) {
        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                // Same dataset lookup and scalar replacement as the double overload.
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    if (item.getName().equalsIgnoreCase("scalar")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }


                // Same scalar layout as the double overload: name, description, data and unit.
                Element escalar = new Element("scalar");
                Element ename = new Element("name");
                Element edescription = new Element("description");
                Element edata = new Element("data");
                Element eunit = new Element("unit");

                ename.setText(name);
                edescription.setText(description);
                edata.setText(Double.toString(value));
                eunit.setText(unit);

                escalar.addContent(ename);
                escalar.addContent(edescription);
                escalar.addContent(edata);
                escalar.addContent(eunit);

                child.addContent(escalar);

                this.saveDocumentToFile();
            } else {
                System.out.println("Dataset not found in document. Use makeNewDataSet");
            }
        } else {
            System.out.println("No xml document set. Call method makeNewShipDocument");
        }

    }

    /**
     * value is stored as given, with no numeric parsing or formatting; unit is stored the same
     * way.
     */
    public void setScalarDataToXMLfile(String datasetname, String value, String name, String description, String unit) {
        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    // Only scalar entries are replaced, whichever overload wrote them, since all
                    // of them use the scalar element name.
                    if (item.getName().equalsIgnoreCase("scalar")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }


                Element escalar = new Element("scalar");
                Element ename = new Element("name");
                Element edescription = new Element("description");
                Element edata = new Element("data");
                Element eunit = new Element("unit");

                ename.setText(name);
                edescription.setText(description);
                // Any text is accepted; a value that looks like a number is still only text in the
                // data element.
                edata.setText(value);
                eunit.setText(unit);

                escalar.addContent(ename);
                escalar.addContent(edescription);
                escalar.addContent(edata);
                escalar.addContent(eunit);

                child.addContent(escalar);

                this.saveDocumentToFile();
            } else {
                System.out.println("Dataset not found in document. Use makeNewDataSet");
            }
        } else {
            System.out.println("No xml document set. Call method makeNewShipDocument");
        }

    }

    /**
     * Layout matches the double[] overload: one r per value, in index order.
     */
    public void setVectorDataToXMLfile(String datasetname, float[] vector, String name, String description) {
        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    if (item.getName().equalsIgnoreCase("vector")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }

                // An empty array gives a data element with no r children.
                int vectorlength = vector.length;

                if (doc != null) {

                    Element evector = new Element("vector");
                    Element ename = new Element("name");
                    Element edescription = new Element("description");
                    Element edata = new Element("data");

                    ename.setText(name);
                    edescription.setText(description);

                    for (int i = 0; i < vectorlength; i++) {
                        Element erow = new Element("r");
                        erow.setText(Double.toString(vector[i]));
                        edata.addContent(erow);
                    }

                    evector.addContent(ename);
                    evector.addContent(edescription);
                    evector.addContent(edata);

                    child.addContent(evector);

                    this.saveDocumentToFile();
                } else {
                    System.out.println("Dataset not found in document. Use makeNewDataSet");
                }
            } else {
                System.out.println("No xml document set. Call method makeNewShipDocument");
            }

        }

    }

    /**
     * float values are formatted with the same rules as the double[] digits overload.
     */
    public void setVectorDataToXMLfile(String datasetname, float[] vector, String name, String description,
                                       int digits) {
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ROOT));
        df.setMaximumFractionDigits(digits);
        df.setGroupingUsed(false);

        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    if (item.getName().equalsIgnoreCase("vector")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }

                int vectorlength = vector.length;

                if (doc != null) {

                    Element evector = new Element("vector");
                    Element ename = new Element("name");
                    Element edescription = new Element("description");
                    Element edata = new Element("data");

                    ename.setText(name);
                    edescription.setText(description);

                    for (int i = 0; i < vectorlength; i++) {
                        Element erow = new Element("r");
                        // The float is widened to double for formatting; with digits 2, 0.1f gives
                        // "0.1", since the extra digits from widening fall past the second
                        // decimal.
                        erow.setText(df.format(vector[i]));
                        edata.addContent(erow);
                    }

                    evector.addContent(ename);
                    evector.addContent(edescription);
                    evector.addContent(edata);

                    child.addContent(evector);

                    this.saveDocumentToFile();
                } else {
                    System.out.println("Dataset not found in document. Use makeNewDataSet");
                }
            } else {
                System.out.println("No xml document set. Call method makeNewShipDocument");
            }

        }

    }

    /**
     * Layout matches the double[][] overload: r per row, c per cell.
     */
    public void setMatrixDataToXMLfile(String datasetname, float[][] matrix, String name, String description) {
        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    if (item.getName().equalsIgnoreCase("matrix")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }

                // Precondition: at least one row, and every row must be at least as long as row 0,
                // which sets the column count.
                int rowslength = matrix.length;
                int columnslength = matrix[0].length;

                Element ematrix = new Element("matrix");
                Element ename = new Element("name");
                Element edescription = new Element("description");
                Element edata = new Element("data");

                ename.setText(name);
                edescription.setText(description);

                for (int i = 0; i < rowslength; i++) {
                    Element erow = new Element("r");
                    for (int j = 0; j < columnslength; j++) {
                        Element ecol = new Element("c");
                        ecol.setText(Double.toString(matrix[i][j]));
                        erow.addContent(ecol);
                    }
                    edata.addContent(erow);
                }

                ematrix.addContent(ename);
                ematrix.addContent(edescription);
                ematrix.addContent(edata);

                child.addContent(ematrix);

                this.saveDocumentToFile();
            } else {
                System.out.println("Dataset not found in document. Use makeNewDataSet");
            }
        } else {
            System.out.println("No xml document set. Call method makeNewShipDocument");
        }

    }

    /**
     * float cells are formatted with the same rules as the double[][] digits overload.
     */
    public void setMatrixDataToXMLfile(String datasetname, float[][] matrix, String name, String description,
                                       int digits) {
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ROOT));
        df.setMaximumFractionDigits(digits);
        df.setGroupingUsed(false);

        boolean datasetfound = false;
        Element child = null;

        if (doc != null) {
            Iterator iterator = doc.getRootElement().getChildren().iterator();

            while (iterator.hasNext()) {
                child = (Element) iterator.next();
                if (child.getChild("name").getText().equalsIgnoreCase(datasetname)) {
                    datasetfound = true;
                    iterator = child.getChildren().iterator();
                    break;
                }
            }

            if (datasetfound) {

                while (iterator.hasNext()) {
                    Element item = (Element) iterator.next();
                    if (item.getName().equalsIgnoreCase("matrix")) {
                        if (item.getChild("name").getText().equalsIgnoreCase(name)) {
                            this.deleteElement(datasetname, name);
                            System.out.println("Variable " + name + " overwritten");
                            break;
                        }
                    }
                }

                // Same row and column-count preconditions as the other matrix overloads.
                int rowslength = matrix.length;
                int columnslength = matrix[0].length;

                Element ematrix = new Element("matrix");
                Element ename = new Element("name");
                Element edescription = new Element("description");
                Element edata = new Element("data");

                ename.setText(name);
                edescription.setText(description);

                for (int i = 0; i < rowslength; i++) {
                    Element erow = new Element("r");
                    for (int j = 0; j < columnslength; j++) {
                        Element ecol = new Element("c");
                        // With digits 1, a cell of 2.25f gives "2.2": 2.25 is exact in binary, so
                        // half-even rounds the tie down to the even 2.
                        ecol.setText(df.format(matrix[i][j]));
                        erow.addContent(ecol);
                    }
                    edata.addContent(erow);
                }

                ematrix.addContent(ename);
                ematrix.addContent(edescription);
                ematrix.addContent(edata);

                // The formatted matrix goes last in the matched dataset, after any earlier
                // entries.
                child.addContent(ematrix);

                this.saveDocumentToFile();
            } else {
                System.out.println("Dataset not found in document. Use makeNewDataSet");
            }
        } else {
            System.out.println("No xml document set. Call method makeNewShipDocument");
        }

    }


}
