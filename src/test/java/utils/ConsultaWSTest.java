/*
 * Calls ConsultaWS.consDadosUpdateApl against the local update server with valid settings, a wrong
 * password, and a port nobody listens on. It checks the answer fields, the NSU written back, and
 * the messages carried by ExceptionsWS. The server process and one UpdateApl are shared by the
 * tests. Each test rewrites the settings through ServidorUpdateTeste.configura first, so the wrong
 * password set in one test does not reach the next.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dornevex.DadosConfig;
import dornevex.DadosConstantes;
import dornevex.ServidorUpdateTeste;
import dornevex.UpdateApl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The update query as UpdateApl.consDadosUpdateApl makes it, against the stand-in server. */
public class ConsultaWSTest {

    private static ServidorUpdateTeste servidor;
    private static UpdateApl updateapl;

    @BeforeClass
    public static void iniciaServidor() throws Exception {
        servidor = new ServidorUpdateTeste();
        updateapl = new UpdateApl();
    }

    @AfterClass
    public static void paraServidor() {
        servidor.para();
    }

    @Test
    public void consultaAceitaDaInstaladorEAvancaNSU() throws Exception {
        ServidorUpdateTeste.configura(updateapl, "", servidor.host());
        // The NSU is read before the query so that the test can expect one more afterwards; for
        // example 000007 becomes 000008.
        int v_nsu = Integer.parseInt(updateapl.g_dadosconfig.getNSU());

        String[] v_ret = new ConsultaWS(updateapl).consDadosUpdateApl();

        // The CUMPOM_WS field is expected to hold the server's p_strcupom: the files URL, a # and
        // the installer name.
        assertEquals("http://127.0.0.1:" + servidor.porta + "/arquivos/#POSVirtual_1.2.zip", v_ret[DadosConstantes.CUMPOM_WS]);
        DadosConfig v_gravado = new DadosConfig(updateapl);
        assertEquals(String.format("%06d", v_nsu + 1), v_gravado.getNSU());
        // The transaction NSU returned in NUS_TX_WS is expected to be saved as NSUTX.
        assertEquals(v_ret[DadosConstantes.NUS_TX_WS], v_gravado.getNSUTX());
    }

    @Test
    public void senhaErradaLancaMensagemDoServidor() throws Exception {
        ServidorUpdateTeste.configura(updateapl, "", servidor.host());
        // The password contains XML special characters. The expected server message shows that the
        // request still reached the server as XML it could parse.
        updateapl.g_dadosconfig.Mudar("dados.senha", "errada&<1>");
        updateapl.g_dadosconfig.GravarApl();
        try {
            new ConsultaWS(updateapl).consDadosUpdateApl();
            fail();
        } catch (ExceptionsWS ex) {
            assertEquals(DadosConstantes.RETORNO_ERRO_WS, ex.GetMsg()[DadosConstantes.RETORNO_WS]);
            // MSG_RET_WS is expected to be "Erro: " followed by the server's message.
            assertEquals("Erro: Loja ou senha invalida", ex.GetMsg()[DadosConstantes.MSG_RET_WS]);
        }
    }

    @Test
    public void servidorInacessivelLancaExcecao() throws Exception {
        // portaLivre gives a port that was free a moment ago, so no listener is expected to accept
        // the connection.
        ServidorUpdateTeste.configura(updateapl, "", "http://127.0.0.1:" + ServidorUpdateTeste.portaLivre() + "/uraweb");
        try {
            new ConsultaWS(updateapl).consDadosUpdateApl();
            fail();
        } catch (ExceptionsWS ex) {
            assertEquals(DadosConstantes.RETORNO_ERRO_WS, ex.GetMsg()[DadosConstantes.RETORNO_WS]);
            assertTrue(ex.GetMsg()[DadosConstantes.MSG_EXCEPTION_WS].contains("Connection refused"));
        }
    }
}
