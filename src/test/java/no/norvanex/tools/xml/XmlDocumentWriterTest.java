/*
 * Builds documents with XmlDocumentWriter in a temporary folder and checks them by parsing the
 * file again or by counting name tags in its text. The tests read the file straight after the set
 * calls, with no save step in between. They cover replacement of same-named entries, adding to an
 * existing file, reuse after a failed load or a close, rounding under a comma locale,
 * deleteElement and the stylesheet instruction.
 */
package no.norvanex.tools.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlDocumentWriterTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Path of the document under test, set by newDocument or by the test itself and used by read
     * and count.
     */
    private String file;

    private XmlDocumentWriter newDocument()
    {
        file = new File(tmp.getRoot(), "ship.xml").getPath();
        XmlDocumentWriter writer = new XmlDocumentWriter();
        writer.makeDocument(file, "root");
        writer.makeNewDataSet("A", "ship", "first");
        writer.makeNewDataSet("B", "ship", "second");
        writer.setScalarDataToXMLfile("A", 1.5, "x", "a scalar", "m");
        return writer;
    }

    private DataSet read(String dataset)
    {
        // A new reader each call, so every check sees the file as it is on disk at that moment.
        return new XmlDocumentReader(file).getDataSet(dataset);
    }

    private int count(String name) throws Exception
    {
        // The limit -1 keeps trailing empty pieces, so the piece count minus one is the number of
        // matches: a text with one <name>x</name> splits into two pieces, giving 1.
        return new String(Files.readAllBytes(new File(file).toPath())).split("<name>" + name + "</name>", -1).length - 1;
    }

    @Test
    public void setsEachKindAndReplacesAnEntryOfTheSameName() throws Exception
    {
        XmlDocumentWriter writer = newDocument();
        // Same name x in A: the float 2.5 replaces 1.5 instead of adding a second x entry.
        writer.setScalarDataToXMLfile("A", 2.5f, "x", "again", "m");
        writer.setScalarDataToXMLfile("A", "7.25", "t", "text scalar", "-");
        writer.setStringDataToXMLfile("A", "old", "s", "a string");
        writer.setStringDataToXMLfile("A", "new", "s", "a string");
        writer.setVectorDataToXMLfile("A", new double[] {1, 2}, "v", "a vector");
        // With 2 decimals 3.14159 is stored as 3.14; the matrix call below with 1 decimal turns
        // 8.123 into 8.1.
        writer.setVectorDataToXMLfile("A", new float[] {3.14159f, 2}, "v", "a vector", 2);
        writer.setMatrixDataToXMLfile("A", new double[][] {{1, 2}}, "m", "a matrix");
        writer.setMatrixDataToXMLfile("A", new float[][] {{5, 6}, {7, 8.123f}}, "m", "a matrix", 1);

        DataSet a = read("A");
        assertEquals(2.5, a.getScalarData("x"), 0);
        assertEquals(7.25, a.getScalarData("t"), 0);
        assertEquals("new", a.getStringData("s"));
        assertArrayEquals(new double[] {3.14, 2}, a.getVectorData("v"), 0);
        assertArrayEquals(new double[] {7, 8.1}, a.getMatrixData("m")[1], 0);
        String[] names = {"x", "s", "v", "m"};
        // Each name must occur once in the file, proving the second call of each kind replaced the
        // first.
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], 1, count(names[i]));
        assertNotNull(read("B"));

        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try { writer.setScalarDataToXMLfile("C", 1.0, "y", "no dataset", "-"); } finally { System.setOut(old); }
        assertEquals("Dataset not found in document. Use makeNewDataSet", buf.toString().trim());
    }

    @Test
    public void addsToAnExistingFile() throws Exception
    {
        newDocument();
        XmlDocumentWriter writer = new XmlDocumentWriter(file);
        writer.makeNewDataSet("C", "ship", "third");
        writer.setScalarDataToXMLfile("C", 3.0, "z", "in C", "-");
        XmlDocumentWriter opener = new XmlDocumentWriter();
        // opener loads the file after C was added, so its writes keep A, C and D together.
        opener.openDocument(file);
        opener.makeNewDataSet("D", "ship", "fourth");
        opener.setStringDataToXMLfile("D", "here", "w", "in D");

        assertEquals(1.5, read("A").getScalarData("x"), 0);
        assertEquals(3.0, read("C").getScalarData("z"), 0);
        assertEquals("here", read("D").getStringData("w"));
    }

    @Test
    public void aFailedLoadOrACloseLeavesTheWriterFreeForAnotherDocument() throws Exception
    {
        file = new File(tmp.getRoot(), "ship.xml").getPath();
        // Loading a file that does not exist fails, yet the same writer can then make a new
        // document, close it and reopen it.
        XmlDocumentWriter writer = new XmlDocumentWriter(new File(tmp.getRoot(), "none.xml").getPath());
        writer.makeNewDataSet("A", "ship", "first");
        writer.makeDocument(file, "root");
        writer.closeXMLWriter();
        writer.openDocument(file);
        writer.makeNewDataSet("A", "ship", "first");
        assertNotNull(read("A"));
    }

    @Test
    public void roundedDataKeepsAPointInAnyLocale() throws Exception
    {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        // Locale.GERMANY formats decimals with a comma, yet the value must read back as 1.2 from
        // 1.25 at one decimal; the old locale is restored even on failure.
        try { newDocument().setVectorDataToXMLfile("A", new double[] {1.25}, "v", "a vector", 1); } finally { Locale.setDefault(old); }
        assertArrayEquals(new double[] {1.2}, read("A").getVectorData("v"), 0);
    }

    @Test
    public void deleteElementRemovesTheDatasetsOwnEntry() throws Exception
    {
        XmlDocumentWriter writer = newDocument();
        writer.deleteElement("A", "x");
        assertEquals(0, count("x"));
        // B names a data set, not an entry of A, so this call leaves data set B readable.
        writer.deleteElement("A", "B");
        assertNotNull(read("B"));
    }

    @Test
    public void styleSheetStandsAheadOfTheRoot() throws Exception
    {
        newDocument().setStyleSheetFile("sheet.xsl");
        String text = new String(Files.readAllBytes(new File(file).toPath()));
        assertTrue(text, text.startsWith("<?xml version"));
        int pi = text.indexOf("<?xml-stylesheet type='text/xsl' href='sheet.xsl'?>");
        // pi > 0 because the XML declaration comes first; the instruction must also precede the
        // root start tag.
        assertTrue(text, pi > 0 && pi < text.indexOf("<root>"));
        assertEquals(1.5, read("A").getScalarData("x"), 0);
    }
}
