/*
 * Runs the command-line programs end to end. UnzipGraphicsFolder is called in-process with its
 * standard output captured. ShipXCom and XmlTestApp are launched as separate JVMs on the test's
 * own classpath and judged by their merged output, exit state and written files. Every test works
 * inside a TemporaryFolder, so zips, copies and outputs vanish after each test.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.norvanex.tools.xml.DataSet;
import no.norvanex.tools.xml.XmlDocumentReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the three programs as a user would.
 */
public class ProgramsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Restores the previous System.out in finally even when r throws, so later tests print
     * normally; only System.out text is captured, not System.err.
     */
    private static String capture(Runnable r)
    {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try { r.run(); } finally { System.setOut(old); }
        return buf.toString();
    }

    private static Process start(File dir, String mainClass, String... args) throws Exception
    {
        // Slots 0 to 3 hold this JRE's java launcher, -cp, the test's classpath and the main
        // class; args follow from index 4.
        String[] cmd = new String[args.length + 4];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = mainClass;
        System.arraycopy(args, 0, cmd, 4, args.length);
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    }

    private File makeZip() throws Exception
    {
        // The zip lies at tmp/a/b/x.zip, so the unzip test looks for Graphics in tmp/a.
        File zip = new File(tmp.newFolder("a", "b"), "x.zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        // Entry i holds content i, nine bytes; the third name climbs two folders and the fourth
        // needs a subfolder.
        String[] names = {"one.txt", "two.txt", "../../evil.txt", "sub/three.txt"};
        for (int i = 0; i < names.length; i++) {
            zos.putNextEntry(new ZipEntry(names[i]));
            zos.write(("content " + i).getBytes());
            zos.closeEntry();
        }
        zos.close();
        return zip;
    }

    @Test
    public void unzipWritesEntriesIntoGraphicsAndRefusesEscapes() throws Exception
    {
        final File zip = makeZip();
        String out = capture(() -> UnzipGraphicsFolder.main(new String[] {zip.getPath()}));
        // Graphics is expected beside b, in the folder above the one holding the zip; from there
        // ../../evil.txt would resolve to tmp/evil.txt, which the test then checks is absent.
        File graphics = new File(tmp.getRoot(), "a" + File.separator + "Graphics");
        assertEquals("content 0", new String(Files.readAllBytes(new File(graphics, "one.txt").toPath())));
        assertEquals("content 1", new String(Files.readAllBytes(new File(graphics, "two.txt").toPath())));
        assertEquals("content 3", new String(Files.readAllBytes(new File(graphics, "sub" + File.separator + "three.txt").toPath())));
        assertTrue(out, out.contains("Entry ../../evil.txt is outside of"));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertTrue(out.endsWith("done" + System.lineSeparator()));

        final String missing = new File(tmp.getRoot(), "none.zip").getPath();
        out = capture(() -> UnzipGraphicsFolder.main(new String[] {missing}));
        assertEquals("zip file " + missing + " not found!", out.trim());
    }

    @Test
    public void showZippedFilesListsEachEntry() throws Exception
    {
        final File zip = makeZip();
        // \R splits on any line break, so the check holds on every platform; the last field 9
        // matches the length of content 0.
        String[] lines = capture(() -> new UnzipGraphicsFolder().showZippedFiles(zip.getPath())).split("\\R");
        assertEquals(4, lines.length);
        assertTrue(lines[0], lines[0].matches("one\\.txt, \\d+, 9"));
        assertTrue(lines[2], lines[2].startsWith("../../evil.txt, "));
    }

    @Test
    public void shipXComRegistersAndKeepsRunning() throws Exception
    {
        Process p = start(tmp.getRoot(), "ShipXCom");
        try {
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            assertEquals("JVM registered as COM server ShipX", line);
            // waitFor returns false when the process has not ended within one second, which shows
            // the program stays up after registering.
            assertFalse(p.waitFor(1, TimeUnit.SECONDS));
        } finally {
            // Kills the child even when an assertion fails, so no JVM outlives the test.
            p.destroyForcibly();
        }
    }

    @Test
    public void xmlTestAppReadsVesselAndWritesShips() throws Exception
    {
        File dir = tmp.newFolder("app");
        // Both this target and the later output file are built with File(dir, name), and dir is
        // the child's working directory.
        Files.copy(new File("vessel.xml").toPath(),
                   new File(dir, "C:\\semk2\\simproject\\rrmdemo\\vessel\\vessel.xml").toPath());
        Process p = start(dir, "no.norvanex.tools.xml.XmlTestApp");
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.exitValue());
        assertTrue(out, out.contains("localhost"));

        File written = new File(dir, "C:\\test2.xml");
        String text = new String(Files.readAllBytes(written.toPath()));
        // indexOf equals lastIndexOf when the name occurs at most once; the scalar check below
        // rules out zero, so together they require exactly one testyear entry.
        assertEquals(text.indexOf("<name>testyear</name>"), text.lastIndexOf("<name>testyear</name>"));
        XmlDocumentReader reader = new XmlDocumentReader();
        assertTrue(reader.readAndParseXMLDocument(written.getPath()));
        DataSet titanic = reader.getDataSet("Titanic");
        assertEquals(5678.678, titanic.getScalarData("testyear"), 0);
        assertEquals("Nice ship", titanic.getStringData("type"));
        assertEquals(34, reader.getDataSet("FarScout").getVectorData("testvector").length);
    }
}
