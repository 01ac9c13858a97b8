/*
 * Checks that DadosConfig recreates its settings file when it is missing, stores values so they
 * are not readable as plain text, and reads them back through a second instance. It also checks
 * the six-digit NSU and the version taken from an installer file name. All tests share one
 * UpdateApl whose g_dadosconfig is set before they run. Values written by one test may still be in
 * the file when the next test reads it.
 */
package dornevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class DadosConfigTest {

    private static UpdateApl updateapl;

    /**
     * One UpdateApl serves the whole class; its g_dadosconfig is a DadosConfig built with an empty
     * folder argument before any test makes its own.
     */
    @BeforeClass
    public static void criaUpdateApl() {
        updateapl = new UpdateApl();
        updateapl.g_dadosconfig = new DadosConfig(updateapl, "");
    }

    @Test
    public void gravaCriptografadoRecriaArquivoAusenteERelePeloOutroDadosConfig() throws Exception {
        File v_arq = new File(System.getProperty("user.dir"), DadosConstantes.ARQ_DADOS_CONFIG_APL);
        // The file is deleted first so that the constructor on the next line has to create it. The
        // assertions then expect an empty host and store code and a timeout of 30.
        v_arq.delete();
        DadosConfig v_dados = new DadosConfig(updateapl, "");
        assertTrue(v_arq.exists());
        assertEquals("", v_dados.getHostWebService());
        assertEquals("", v_dados.getCodigoLoja());
        assertEquals(30, v_dados.getTimeOutWS());

        v_dados.Mudar("dados.host", "http://127.0.0.1:1/uraweb");
        v_dados.Mudar("dados.codigo", "4321");
        // GravarApl writes the changed host and code, and SetPropertyArq then records the
        // installer name. The file must not contain "uraweb", which shows the host is not stored
        // as plain text.
        v_dados.GravarApl();
        v_dados.SetPropertyArq("dados.nomearqinstalador", "POSVirtual_2.0.zip");
        assertFalse(new String(Files.readAllBytes(v_arq.toPath())).contains("uraweb"));

        // The one-argument constructor reads the file back. Version 2.0 is expected to come from
        // the recorded name POSVirtual_2.0.zip, and the retry count is expected to default to 3.
        DadosConfig v_lido = new DadosConfig(updateapl);
        assertEquals("http://127.0.0.1:1/uraweb", v_lido.getHostWebService());
        assertEquals("4321", v_lido.getCodigoLoja());
        assertEquals("2.0", v_lido.getVersaoAtual());
        assertEquals(30, v_lido.getTimeOutWS());
        assertEquals(3, v_lido.getNroTentativasWS());
    }

    @Test
    public void nsuComSeisDigitosETentativasConfiguradas() throws Exception {
        DadosConfig v_dados = new DadosConfig(updateapl, "");
        v_dados.Mudar("dados.NSU", "42");
        v_dados.Mudar("dados.nrotentativasws", "5");
        v_dados.GravarApl();
        // NSU 42 is expected back padded to six digits, 000042.
        assertEquals("000042", new DadosConfig(updateapl).getNSU());
        assertEquals(5, v_dados.getNroTentativasWS());

        // A non-numeric NSU "x" is expected to leave the stored 000042 unchanged, while an empty
        // NSU reads back as 000000.
        v_dados.Mudar("dados.NSU", "x");
        v_dados.GravarApl();
        assertEquals("000042", new DadosConfig(updateapl).getNSU());
        v_dados.Mudar("dados.NSU", "");
        v_dados.GravarApl();
        assertEquals("000000", new DadosConfig(updateapl).getNSU());
    }

    @Test
    public void versaoNovaDoNomeDoInstalador() {
        DadosConfig v_dados = new DadosConfig(updateapl, "");
        // The version is the part after POSVirtual_ with the extension dropped, whether a path
        // comes first or the file ends in .exe. Null and a name without that pattern both give an
        // empty string.
        assertEquals("1.2.3", v_dados.getVersaoNova("POSVirtual_1.2.3.zip"));
        assertEquals("1.2", v_dados.getVersaoNova("/pasta/POSVirtual_1.2.exe"));
        assertEquals("", v_dados.getVersaoNova(null));
        assertEquals("", v_dados.getVersaoNova("x"));
    }
}
