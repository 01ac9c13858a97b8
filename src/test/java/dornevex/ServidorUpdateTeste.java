/*
 * Construction copies the sample files into SITE, picks a port, launches the server in its own JVM
 * and polls until the port accepts a connection. Callers then build the URL with host(), point
 * settings at it with configura, and must call para() to end the process.
 */
package dornevex;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Runs the stand-in update server of stubs/ as a process, over a copy of its sample site under
 * target/, and points the settings of a folder at it.
 */
public class ServidorUpdateTeste {

    /**
     * The basedir system property must be set when this class loads, because new File with a null
     * path throws NullPointerException.
     */
    public static final File BASE = new File(System.getProperty("basedir"));
    public static final File SITE = new File(BASE, "target/site");
    public final int porta;
    private final Process processo;

    public ServidorUpdateTeste() throws Exception {
        for (String v_dir : new String[]{"arquivos", "cliente"}) {
            new File(SITE, v_dir).mkdirs();
            // stubs/arquivos and stubs/cliente must both exist, since listFiles gives null for a
            // missing folder. Files of the same name are replaced, but extra files added under
            // SITE stay until they are deleted.
            for (File v_arq : new File(BASE, "stubs/" + v_dir).listFiles()) {
                Files.copy(v_arq.toPath(), new File(SITE, v_dir + "/" + v_arq.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The free port is found before launch and passed to the server as its first argument.
        porta = portaLivre();
        // Runs the single source file with the java launcher of the current JVM. The arguments are
        // the port, the site folder, and the store code and password that the server will require.
        processo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                new File(BASE, "stubs/ServidorUpdate.java").getPath(), "" + porta, SITE.getPath(), "1234", "senha1234")
                .inheritIO().start();
        // Tries up to 300 times with 100 ms pauses, about 30 seconds, and returns at the first
        // connection that succeeds; otherwise the constructor throws.
        for (int i = 0; i < 300; i++) {
            try (Socket v_socket = new Socket("127.0.0.1", porta)) {
                return;
            } catch (Exception ex) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("ServidorUpdate nao respondeu");
    }

    public static int portaLivre() throws Exception {
        try (ServerSocket v_socket = new ServerSocket(0)) {
            return v_socket.getLocalPort();
        }
    }

    /** Copies stubs/dadosconfig.properties into p_dir and points dados.host at p_host, as main loads it. */
    public static void configura(UpdateApl p_updateapl, String p_dir, String p_host) throws Exception {
        // An empty p_dir means DadosConstantes.DIR_CORRENTE; any other value is used as the folder
        // itself.
        Path v_destino = new File(p_dir.isEmpty() ? DadosConstantes.DIR_CORRENTE : p_dir, DadosConstantes.ARQ_DADOS_CONFIG_APL).toPath();
        Files.createDirectories(v_destino.getParent());
        Files.copy(new File(BASE, "stubs/dadosconfig.properties").toPath(), v_destino, StandardCopyOption.REPLACE_EXISTING);
        p_updateapl.g_dadosconfig = new DadosConfig(p_updateapl, p_dir);
        p_updateapl.g_dadosconfig.Mudar("dados.host", p_host);
        p_updateapl.g_dadosconfig.GravarApl();
        // The DadosConfig is built again after GravarApl, so g_dadosconfig holds what was read
        // back from the file written just now.
        p_updateapl.g_dadosconfig = new DadosConfig(p_updateapl, p_dir);
    }

    /**
     * The server answers a POST on any path, so /uraweb only needs to be present in the URL.
     */
    public String host() {
        return "http://127.0.0.1:" + porta + "/uraweb";
    }

    /**
     * Only the process ends; files copied under SITE remain.
     */
    public void para() {
        processo.destroy();
    }
}
