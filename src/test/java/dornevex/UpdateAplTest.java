/*
 * Runs the update and installation steps of UpdateApl against the local update server, in the
 * working directory or in a given folder, and checks the files, settings and flags they leave. One
 * server process is shared by every test and stopped after them. Each test first deletes the files
 * it checks, because folders and the site copy persist between tests. Two tests add a newer,
 * broken installer to the site so it becomes the newest on offer, and delete it afterwards.
 */
package dornevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The update and installation jobs, through the same calls as UpdateApl.main, without its System.exit. */
public class UpdateAplTest {

    private static ServidorUpdateTeste servidor;

    @BeforeClass
    public static void iniciaServidor() throws Exception {
        servidor = new ServidorUpdateTeste();
    }

    @AfterClass
    public static void paraServidor() {
        servidor.para();
    }

    /**
     * A non-empty p_dir turns on installation mode before settings are written there. A null
     * p_instalado keeps the name from stubs/dadosconfig.properties, while "" clears it; in the
     * tests below that leads to the offered version being downloaded. A null p_aplicativo skips
     * RadaApl.
     */
    private UpdateApl atualiza(String p_dir, String p_instalado, String p_aplicativo) throws Exception {
        UpdateApl v_updateapl = new UpdateApl();
        if (!p_dir.isEmpty()) {
            v_updateapl.setInstalacao();
        }
        ServidorUpdateTeste.configura(v_updateapl, p_dir, servidor.host());
        if (p_instalado != null) {
            v_updateapl.g_dadosconfig.SetPropertyArq("dados.nomearqinstalador", p_instalado);
        }
        v_updateapl.atualizaAplicativo();
        if (p_aplicativo != null) {
            v_updateapl.RadaApl(p_aplicativo);
        }
        return v_updateapl;
    }

    private static String le(File p_arq) throws Exception {
        // Trimmed so that a trailing line break in the file does not affect the comparison.
        return new String(Files.readAllBytes(p_arq.toPath())).trim();
    }

    @Test
    public void atualizaInstalaMarcaBandeiraEIniciaAplicativo() throws Exception {
        File v_dir = new File(System.getProperty("user.dir"));
        new File(v_dir, "instalado.txt").delete();
        new File(v_dir, "logo.gif").delete();
        // Results of earlier runs are removed first; bandeira.txt is in the parent of the working
        // directory.
        new File(v_dir.getParentFile(), "bandeira.txt").delete();
        UpdateApl v_updateapl = atualiza("", "", "touch aplicativo.txt");

        assertTrue(v_updateapl.getOperacaoOK());
        // The expected contents of instalado.txt, POSVirtual 1.2, match the newest version the
        // server offers from the site copy.
        assertEquals("POSVirtual 1.2", le(new File(v_dir, "instalado.txt")));
        assertEquals("POSVirtual_1.2.zip", new DadosConfig(v_updateapl).getNomeArqInstalador());
        assertEquals("1.2", v_updateapl.g_dadosconfig.getVersaoAtual());
        // The flag file is expected to name the working directory's own folder.
        assertEquals(v_dir.getName(), le(new File(v_dir.getParentFile(), "bandeira.txt")));
        assertTrue(new File(v_dir, "logo.gif").exists());
        // Neither the downloaded zip nor the extracted installer is expected to remain afterwards.
        assertFalse(new File(v_dir, "POSVirtual_1.2.zip").exists());
        assertFalse(new File(v_dir, "POSVirtual_1.2.exe").exists());
        // RadaApl is expected to start the command without waiting, so the test pauses half a
        // second before looking for the file that touch creates.
        Thread.sleep(500);
        assertTrue(new File(v_dir, "aplicativo.txt").exists());
    }

    @Test
    public void mesmaVersaoNaoBaixaNada() throws Exception {
        File v_dir = new File(System.getProperty("user.dir"));
        new File(v_dir, "instalado.txt").delete();
        // With POSVirtual_1.2.zip already recorded and 1.2 on offer, nothing is installed, so
        // instalado.txt stays absent.
        UpdateApl v_updateapl = atualiza("", "POSVirtual_1.2.zip", null);

        assertTrue(v_updateapl.getOperacaoOK());
        assertFalse(new File(v_dir, "instalado.txt").exists());
        assertEquals("1.2", v_updateapl.g_dadosconfig.getVersaoAtual());
    }

    @Test
    public void instalacaoNaPastaDada() throws Exception {
        // The folder name contains a space, and a separator is appended to the path before it is
        // passed to atualiza.
        File v_dir = new File(System.getProperty("user.dir"), "../instalacao/Minha Loja");
        for (String v_nome : new String[]{"instalado.txt", "logo.gif", DadosConstantes.ARQ_DADOS_CONFIG}) {
            new File(v_dir, v_nome).delete();
        }
        UpdateApl v_updateapl = atualiza(v_dir.getPath() + File.separator, null, null);

        assertTrue(v_updateapl.getOperacaoOK());
        assertEquals("POSVirtual 1.2", le(new File(v_dir, "instalado.txt")));
        assertTrue(new File(v_dir, "logo.gif").exists());
        // A log folder is expected inside the installation folder.
        assertTrue(new File(v_dir, "log").isDirectory());
        assertEquals("POSVirtual_1.2.zip", new DadosConfig(v_updateapl).getNomeArqInstalador());
    }

    @Test
    public void downloadCurtoFalhaEMostraMonitorador() throws Exception {
        File v_curto = new File(ServidorUpdateTeste.SITE, "arquivos/POSVirtual_9.0.zip");
        // A 2048-byte file of zeros named as version 9.0 becomes the newest offer. The update is
        // expected to fail on it and leave the monitor active.
        Files.write(v_curto.toPath(), new byte[2048]);
        try {
            UpdateApl v_updateapl = atualiza("", "", null);

            assertFalse(v_updateapl.getOperacaoOK());
            assertTrue(v_updateapl.getMonitorAtivo());
            // Turns the monitor display off again before the next test.
            v_updateapl.setMostrandoMonitor(false);
        } finally {
            v_curto.delete();
        }
    }

    @Test
    public void instaladorQueNaoRodaFalha() throws Exception {
        File v_exe = new File(ServidorUpdateTeste.SITE, "arquivos/POSVirtual_9.1.exe");
        // A 9.1 .exe whose first line names an interpreter path that does not exist, padded with
        // 3000 '#' characters. Running it is expected to fail and leave the recorded installer
        // name empty.
        Files.write(v_exe.toPath(), ("#!/interpretador/ausente\n" + "#".repeat(3000)).getBytes());
        try {
            UpdateApl v_updateapl = atualiza("", "", null);

            assertFalse(v_updateapl.getOperacaoOK());
            assertEquals("", new DadosConfig(v_updateapl).getNomeArqInstalador());
            v_updateapl.setMostrandoMonitor(false);
        } finally {
            v_exe.delete();
            // The installer is also deleted from the working directory, where the download is
            // expected to have put it.
            new File(System.getProperty("user.dir"), v_exe.getName()).delete();
        }
    }
}
