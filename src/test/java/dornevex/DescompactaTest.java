/*
 * Builds a zip with an entry that points outside its folder, a logo and an installer, then
 * extracts it with Descompacta. It checks that the installer and logo are written and their names
 * recorded, and that the escaping entry is not written.
 */
package dornevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class DescompactaTest {

    @Test
    public void registraInstaladorELogoEIgnoraEntradaForaDaPasta() throws Exception {
        File v_dir = new File(System.getProperty("user.dir"), "../descompacta/destino");
        v_dir.mkdirs();
        File v_fora = new File(v_dir.getParentFile(), "fora.txt");
        // fora.txt is removed beforehand so that its absence at the end can only mean the ../
        // entry was skipped.
        v_fora.delete();
        File v_zip = new File(v_dir.getParentFile(), "teste.zip");
        try (ZipOutputStream v_out = new ZipOutputStream(new FileOutputStream(v_zip))) {
            for (String v_nome : new String[]{"../fora.txt", "logo.gif", "POSVirtual_1.3.exe"}) {
                v_out.putNextEntry(new ZipEntry(v_nome));
                // Each entry holds its own name as bytes; only the entry names matter to the
                // assertions.
                v_out.write(v_nome.getBytes());
            }
        }
        Descompacta v_descompacta = new Descompacta(new UpdateApl());
        v_descompacta.extrairZip(v_zip, v_dir);

        assertEquals("POSVirtual_1.3.exe", v_descompacta.getNomeArqInstalador());
        assertEquals("logo.gif", v_descompacta.getNomeArqLogo());
        assertTrue(new File(v_dir, "POSVirtual_1.3.exe").exists());
        assertTrue(new File(v_dir, "logo.gif").exists());
        assertFalse(v_fora.exists());
    }
}
