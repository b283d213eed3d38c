/*
 * Writes one ship document to a temporary file and reads it back through XmlDocumentReader. The
 * tests check each DataSet getter, the subscriptions parsed into SubscriptionStorage, and the
 * fallback values for absent names. They also check the false result for files that are missing or
 * malformed.
 */
package no.norvanex.tools.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import no.norvanex.csi.datadesk.SubscriptionStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlDocumentReaderTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One data set named Hull holding one entry of each kind: a three-element vector of r rows, a
     * two-by-three matrix of r rows with c cells, and two subscriptions, the second with no
     * federate_object_name and no attribute.
     */
    private static final String HULL = "<?xml version=\"1.0\"?>\n<root><ship><name>Hull</name><description>d</description>"
        + "<scalar><name>length</name><description>Length overall</description><unit>m</unit><data>120.5</data></scalar>"
        + "<string><name>owner</name><description>o</description><text>Norvanex</text></string>"
        + "<vector><name>speeds</name><description>v</description><data><r>1.5</r><r>2</r><r>3</r></data></vector>"
        + "<matrix><name>mass</name><description>m</description><data><r><c>1</c><c>2</c><c>3</c></r>"
        + "<r><c>4</c><c>5</c><c>6</c></r></data></matrix>"
        + "<subscription><federate_class_name>Ship</federate_class_name><federate_object_name>Scout</federate_object_name>"
        + "<data_object_interface_impl_jar_file>ship.jar</data_object_interface_impl_jar_file>"
        + "<data_object_interface_impl_class_name>ShipImpl</data_object_interface_impl_class_name>"
        + "<attribute>x</attribute></subscription>"
        + "<subscription><federate_class_name>Wave</federate_class_name>"
        + "<data_object_interface_impl_jar_file>wave.jar</data_object_interface_impl_jar_file>"
        + "<data_object_interface_impl_class_name>WaveImpl</data_object_interface_impl_class_name></subscription>"
        + "</ship></root>";

    private File write(String name, String text) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void readsEachKindOfEntry() throws Exception
    {
        File f = write("hull.xml", HULL);
        // The path constructor parses at once, so getters work without a separate read call.
        XmlDocumentReader reader = new XmlDocumentReader(f.getPath());
        assertEquals(f.getPath(), reader.getXmlFileName());
        // Lookups use hull and LENGTH while the document says Hull and length, so names are
        // matched without regard to case.
        DataSet hull = reader.getDataSet("hull");
        assertEquals(120.5, hull.getScalarData("length"), 0);
        assertEquals("Norvanex", hull.getStringData("owner"));
        assertEquals("Length overall", hull.getDescription("LENGTH"));
        // The text 2 is read as 2.0; the delta 0 demands exact values.
        assertArrayEquals(new double[] {1.5, 2, 3}, hull.getVectorData("speeds"), 0);
        double[][] mass = hull.getMatrixData("mass");
        // The outer array holds one entry per r row, two here, and mass[1] is the second row.
        assertEquals(2, mass.length);
        assertArrayEquals(new double[] {4, 5, 6}, mass[1], 0);

        LinkedList subs = hull.getSubscriptions();
        // Subscriptions keep document order, so index 0 is Ship and index 1 is Wave.
        assertEquals(2, subs.size());
        SubscriptionStorage ship = (SubscriptionStorage) subs.get(0);
        assertEquals("Ship", ship.getSubscriptionClassName());
        assertEquals("Scout", ship.getSubscriptionObjectName());
        assertEquals("ship.jar", ship.getDataObjectInterfaceImplJarFile());
        assertEquals("ShipImpl", ship.getDataObjectInterfaceImplClassName());
        assertEquals(1, ship.getAttributes().size());
        assertTrue(ship.getAttributes().contains("x"));
        // An absent federate_object_name leaves the object name null rather than empty.
        assertNull(((SubscriptionStorage) subs.get(1)).getSubscriptionObjectName());
        assertEquals("WaveImpl", ((SubscriptionStorage) subs.get(1)).getDataObjectInterfaceImplClassName());
    }

    @Test
    public void missingNamesGiveEmptyValues() throws Exception
    {
        DataSet hull = new XmlDocumentReader(write("hull.xml", HULL).getPath()).getDataSet("Hull");
        // Absent scalars come back as NaN; absent strings, vectors and matrices give null, and
        // descriptions an empty string.
        assertTrue(Double.isNaN(hull.getScalarData("draught")));
        assertNull(hull.getStringData("builder"));
        assertEquals("", hull.getDescription("builder"));
        assertNull(hull.getVectorData("builder"));
        assertNull(hull.getMatrixData("builder"));
        // A DataSet built empty also answers NaN.
        assertTrue(Double.isNaN(new DataSet().getScalarData("length")));
    }

    @Test
    public void missingOrMalformedFileIsReported() throws Exception
    {
        XmlDocumentReader reader = new XmlDocumentReader();
        assertFalse(reader.readAndParseXMLDocument(new File(tmp.getRoot(), "none.xml").getPath()));
        // Unbalanced tags make the parse fail and return false, just as a missing file does.
        assertFalse(reader.readAndParseXMLDocument(write("bad.xml", "<root><ship></root>").getPath()));
        // After only failed reads the reader has no data set to return.
        assertNull(reader.getDataSet("Hull"));
    }
}
