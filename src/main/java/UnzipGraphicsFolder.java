/*
 * Extracts each file entry of the zip named by the first argument into a Graphics folder that sits
 * beside the zip's parent folder. main resolves the absolute path, makes the folder if absent and
 * calls extractZippedFiles, which walks the entries and hands each non-directory name to
 * extractFile. extractFile reopens the archive and refuses any entry whose canonical path leaves
 * the target folder. Errors are printed and swallowed per entry, so one bad entry does not stop
 * the rest.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipGraphicsFolder {

    public static void main(String[] args)
    {
        UnzipGraphicsFolder unzipper = new UnzipGraphicsFolder();
        // With no arguments this throws before anything is printed.
        String zipFileName = args[0];
        File zipFile = new File(zipFileName);
        if (zipFile.isFile())
        {
            System.out.println(zipFile.getAbsolutePath());
            zipFileName = zipFile.getAbsolutePath();
            zipFile = new File(zipFileName);
            System.out.println(zipFile.getParentFile().getAbsolutePath());
            System.out.println(zipFile.getParentFile().getParentFile().getAbsolutePath());
            // For a zip at /a/b/g.zip this yields /a/Graphics/; the trailing separator matters
            // because extractFile appends entry names to it directly.
            String path = zipFile.getParentFile().getParentFile().getAbsolutePath() + File.separator + "Graphics" + File.separator;
            File folder = new File(path);
            if (!folder.exists())
            {
                System.out.println("Creating folder " + folder.getPath());
                // mkdir makes only the last level, which is enough because the grandparent folder
                // already exists.
                folder.mkdir();
            }
            System.out.println("Unzipping graphics to " + folder.getPath());
            unzipper.extractZippedFiles(zipFileName, path);
            System.out.println("done");
        }
        else
        {
            System.out.println("zip file " + zipFileName + " not found!");
        }
    }

    public void showZippedFiles(String filename)
    {
      try
      {
        ZipFile zf = new ZipFile(filename);
        Enumeration zipEnum = zf.entries();
        while (zipEnum.hasMoreElements()) {
          ZipEntry ze = (ZipEntry)zipEnum.nextElement();
          // getCompressedSize and getSize return -1 when the archive does not record a size.
          System.out.println( ze.getName() +", " + ze.getCompressedSize() + ", " + ze.getSize() );
        }	
         zf.close();
      }
      catch (Exception x)
      {
        System.out.println(x.toString());
      }
    }   

    public void extractZippedFiles(String filename, String path)
    {
      try
      {
        ZipFile zf = new ZipFile(filename);
        Enumeration zipEnum = zf.entries();
        while (zipEnum.hasMoreElements()) {
          ZipEntry ze = (ZipEntry)zipEnum.nextElement();
          // Directory entries are skipped; extractFile makes each file's folders when it writes
          // the file.
          if (!ze.isDirectory())
            extractFile(filename, ze.getName(), path);
        }	
        zf.close();
      }
      catch (Exception x)
      {
        System.out.println(x.toString());
      }
    }

    public void extractFile(String zipfilename, String filename, String path)
    {
      try
      {
        // An entry named ../x.png resolves outside the target and is rejected; the separator added
        // to basePath stops a sibling such as /a/GraphicsX from passing the prefix test.
        File outFile = new File(path + filename);
        String basePath = new File(path).getCanonicalPath();
        if (!basePath.endsWith(File.separator))
          basePath = basePath + File.separator;
        if (!outFile.getCanonicalPath().startsWith(basePath))
          throw new IOException("Entry " + filename + " is outside of " + path);

        // The archive is opened again for each entry, because only its name is passed in.
        ZipFile zf = new ZipFile(zipfilename);
        ZipEntry ze = zf.getEntry(filename);

        // inputstream
        InputStream ins = zf.getInputStream(ze);
        if ( outFile.exists() ) outFile.delete();
        // Entries in subfolders need their folders made first.
        outFile.getParentFile().mkdirs();
        // output stream for file writing
        FileOutputStream fos = new FileOutputStream(outFile);
        // small buffer
        byte [] bin =  new byte[4096];
        int bread;

        // read returns -1 at the end of the entry; each chunk holds at most 4096 bytes.
        while ( ( bread = ins.read(bin, 0, bin.length) ) > -1 )
          fos.write(bin, 0, bread);
        ins.close();
        fos.close();
        zf.close();
      }
      catch (Exception x)
      {
        System.out.println(x.toString());
      }
    }
}
