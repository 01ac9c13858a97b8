/*
 * Checks a web service for where to get an installer, downloads it, unpacks it if needed, runs it
 * and reports progress through tray balloons, a monitor window and a log file. main builds the
 * object and switches to install mode when given "-i <folder>". It then creates the configuration,
 * runs atualizaAplicativo and waits while the monitor window is visible. Next it launches the
 * program named by a single argument, if there is one, and exits. The steps share state in fields:
 * the query fills the URL and installer-name fields, the download and unpack steps read them, and
 * g_ret carries the overall result that RadaApl checks. Each worker step runs on the AWT event
 * thread through invokeAndWait, so the calling thread blocks until it ends.
 */
package dornevex;

import gui.Monitorador;

import java.awt.AWTException;
import java.awt.EventQueue;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import utils.ConsultaWS;
import utils.ExceptionsWS;
import utils.Formata;

public class UpdateApl {

    /**
     * Overall success flag; atualizaAplicativo overwrites it at each stage, and getOperacaoOK and
     * RadaApl read the final value.
     */
    Boolean g_ret = true;
    /**
     * The monitor helpers return early when this is null.
     */
    private Monitorador g_monitorador = null;
    /**
     * Rebuilt by VerificaArqLog before every write, from g_formata's formatted stamp, so the
     * target file can change between writes.
     */
    private File g_nomearquivolog;
    protected Formata g_formata;
    private Download g_download = null;
    private Descompacta g_descompacta;
    /**
     * Filled by consDadosUpdateApl and cleared by inicializa; if either of these two is empty, the
     * update steps are skipped.
     */
    protected String g_urldownload = "";
    protected String g_nomearqinstaladorzip = "";
    public DadosConfig g_dadosconfig;
    /**
     * Captured once in the constructor; mostraMensagem and RemoveSystemTray use only element 0.
     */
    public final TrayIcon[] g_trayIcon;
    /**
     * False means update mode; setInstalacao, reached through "-i", turns on install mode, and
     * nothing turns it off.
     */
    private Boolean g_tipoinstalacao = false;
    protected String g_dirtemp = "";
    //
    private Boolean g_downloadlogo = true;
    //
    public SysTray g_systemtray;  // Controle tray
    /**
     * Created in inicializa; execAtualizaApl reads the current folder through it, so it stays null
     * until inicializa has run.
     */
    public DadosConstantes g_const;

    public UpdateApl() {
        setDownloadLogo(true);
        try {
            // The instance is not kept; the icons are read back from SystemTray below, and an
            // AWTException is only printed.
            new SysTray();
        } catch (AWTException ex) {
            ex.printStackTrace();
        }
        // getSystemTray throws UnsupportedOperationException on platforms without a tray.
        SystemTray tray = SystemTray.getSystemTray();
        // Snapshot of the icons present now; icons added later are not seen.
        g_trayIcon = tray.getTrayIcons();
        //
        g_formata = new Formata();
        g_monitorador = new Monitorador(this);
    }

    // Uso: UpdateApl [aplicativo] | -i <pasta>
    public static void main(String[] args) {
        UpdateApl v_updateapl = new UpdateApl();
        String v_dir = "";
        // For example {"-i", folder} sets install mode and makes v_dir the folder plus a
        // separator; any other argument list leaves update mode and an empty v_dir.
        if (args.length == 2 && args[0].equals("-i")) {
            v_updateapl.setInstalacao();
            v_dir = args[1] + DadosConstantes.SEPARADOR_ARQUIVO;
        }
        // Replaces any default configuration that mostraMensagem may already have created, with
        // one rooted at v_dir.
        v_updateapl.g_dadosconfig = new DadosConfig(v_updateapl, v_dir);
        v_updateapl.atualizaAplicativo();
        // Polls once a second while the monitor is visible; inicializa hides it and a failed run
        // shows it again, so on success this loop normally ends at once.
        while (v_updateapl.getMonitorAtivo()) {
            v_updateapl.delay(1000);
        }
        // A single argument is a program to launch, and RadaApl launches it only if g_ret is true.
        if (args.length == 1) {
            v_updateapl.RadaApl(args[0]);
        }
        // FinalizaApl calls System.exit, so nothing runs after it.
        v_updateapl.FinalizaApl();
    }

    public void inicializa() {
        setMostrandoMonitor(false);
        g_const = new DadosConstantes();
        g_descompacta = new Descompacta(this);
        g_download = new Download(this);
        // Also sets the log file for this run, creating the folder and file if absent.
        VerificaArqLog();
        // Clearing these keeps stale values from a previous run from starting a download when the
        // query fails.
        g_nomearqinstaladorzip = "";
        g_urldownload = "";
    }

    public void atualizaAplicativo() {
        String v_nomearqinstalador = null;
        // Pause, in milliseconds, before returning: 3000 by default, raised to 5000 once a new
        // installer is to be downloaded.
        long v_tempo = 3000;
        GravarLog("Chamando inicializa", false);
        inicializa();
        GravarLog("Chamando execConsWebService", false);
        execConsWebService();
        GravarLog("Verificando URL", false);
        // The assignment makes g_ret true only when both the URL and the name are non-empty;
        // otherwise every step is skipped and failure is reported.
        if (g_ret = (!getUrldownload().isEmpty() && !getNomeArqInstaladorZip().isEmpty())) {
            GravarLog("Chamando verificarVersao", false);
            // When the names match, nothing is downloaded and g_ret stays true, so the success
            // message and RadaApl still follow.
            if (verificarVersao(getUrldownload(), getNomeArqInstaladorZip())) {
                v_tempo = 5000;
                GravarLog("Chamando Download", false);
                g_ret = Download();
                if (g_ret) {
                    // A directly runnable download is itself the installer and keeps its
                    // downloaded name; otherwise the installer name comes from unpacking.
                    if (!g_download.getIsExecuteable()) {
                        g_ret = Descompactar();
                        if (g_ret) {
                            v_nomearqinstalador = g_descompacta.getNomeArqInstalador();
                        }
                    } else {
                        v_nomearqinstalador = getNomeArqInstaladorZip();
                    }
                    if (isInstalacao()) {
                        g_dadosconfig.SetPropertyArq("dados.nomearqinstalador", getNomeArqInstaladorZip());
                    }
                    // The logo result is not used, so a failed logo download never changes g_ret.
                    if (getDownloadLogo()) {
                        GravarLog("Chamando DownloadLogo", false);
                        DownloadLogo();
                    }
                    // The name is null when unpacking failed, since v_nomearqinstalador is set
                    // only on success.
                    g_ret = v_nomearqinstalador != null && !(v_nomearqinstalador.isEmpty());
                    if (g_ret) {
                        // The installer is expected in the update folder, under the name found
                        // above.
                        String v_arqinstallstr = DadosConfig.getPathArqUpdate() + v_nomearqinstalador;
                        File v_arqinstall = new File(v_arqinstallstr);
                        g_ret = v_arqinstall.exists();
                        if (g_ret) {
                            String v_arq = "";
                            GravarLog("Chamando execAtualizaApl", false);
                            g_ret = execAtualizaApl(v_arqinstallstr, v_arqinstall);
                            if (g_ret) {
                                v_arq = getNomeArqInstaladorZip();
                            } else {
                                GravarLog("N\u00e3o existe arq. instala\u00e7\u00e3o", false);
                            }
                            // Records the installer name after a successful run, or an empty
                            // string after a failed one, overwriting the value stored in install
                            // mode.
                            g_dadosconfig.SetPropertyArq("dados.nomearqinstalador", v_arq);
                        }
                    }
                }
            }
        }

        if (isInstalacao()) {
            mostraMensagem(g_ret ? "Aplicativo instalado, vers\u00e3o " + g_dadosconfig.getVersaoAtual() : "Falha na instala\u00e7\u00e3o do aplicativo");
        } else {
            mostraMensagem(g_ret ? "Aplicativo atualizado, vers\u00e3o " + g_dadosconfig.getVersaoAtual() : "Falha na atualiza\u00e7\u00e3o do aplicativo");
        }

        if (!g_ret) {
            GravarLog("Chamando MostraMonitorador", false);
            MostraMonitorador();
            if (isInstalacao()) {
                // Worked example: a failed install that reached the download has 5000 + 5000 * 200
                // = 1,005,000 ms of waiting; one that failed before it has 3000 + 600,000 =
                // 603,000 ms.
                v_tempo += v_tempo * 200;
            }
        }
        // Blocks this thread, leaving the last tray message visible before main continues.
        delay(v_tempo);
    }

    public void execConsWebService() {
        mostraMensagem("Conectando, aguarde...");
        GravarLog("Conectando, aguarde...", false);
        //
        try {
            // Must not be called from the event thread itself, where invokeAndWait throws an
            // Error. Exceptions inside the query come back as InvocationTargetException and are
            // only logged, so atualizaAplicativo decides from whatever the URL and name fields
            // hold.
            java.awt.EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    consDadosUpdateApl();
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(UpdateApl.class.getName()).log(Level.SEVERE, null, ex);
            String v_msg = ("execConsWebService_0: " + ex.getMessage());
            GravarLog(v_msg, false);
            System.out.println(v_msg);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(UpdateApl.class.getName()).log(Level.SEVERE, null, ex);
            String v_msg = ("execConsWebService_1: " + ex.getMessage());
            GravarLog(v_msg, false);
            System.out.println(v_msg);
        }
    }

    public void delay(long p_tempo) {
        try {
            // An interrupt ends the sleep early and is swallowed, so callers cannot tell a short
            // wait from a full one.
            Thread.sleep(p_tempo);
        } catch (InterruptedException ex) {
        }
    }

    public Boolean Download() {
        Boolean v_ret = false;
        String v_str = "Iniciando o download instalador ...";
        mostraMensagem(v_str);
        GravarLog(v_str, false);
        //
        try {
            java.awt.EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    // baixar reads the URL and name fields filled by the query, so it must run
                    // after execConsWebService.
                    g_download.baixar();
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(UpdateApl.class.getName()).log(Level.SEVERE, null, ex);
            String v_msg = ("Download InterruptedException: "
                    + ex.getMessage());
            GravarLog(v_msg, false);
            System.out.println(v_msg);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(UpdateApl.class.getName()).log(Level.SEVERE, null, ex);
            String v_msg = ("Download InvocationTargetException: " + ex.getMessage());
            GravarLog(v_msg, false);
            System.out.println(v_msg);
        }
        // Read even if invokeAndWait failed, so it reflects whatever result the helper last
        // recorded.
        v_ret = g_download.getResuldado();
        // The URL already ends in "/", so URL plus name gives the full source of the file.
        String v_msg = (v_ret ? "Donwload instalador OK, " : "Falha no download instalador, ") + getUrldownload() + getNomeArqInstaladorZip();
        mostraMensagem(v_msg);

        GravarLog(v_msg, false);

        return v_ret;
    }

    public Boolean DownloadLogo() {
        Boolean v_ret = false;
        // Tries the default folder first (null) and DIR_CLIENTE_LOGO only if that fails; the
        // second result is the one returned.
        v_ret = DownloadLogo1(null);
        if (!v_ret) {
            v_ret = DownloadLogo1(DadosConstantes.DIR_CLIENTE_LOGO);
        }
        return v_ret;
    }

    public Boolean DownloadLogo1(String p_diretorio) {
        Boolean v_ret = false;
        String v_str = "Iniciando o download logo ...";
        mostraMensagem(v_str);
        GravarLog(v_str, false);
        //
        g_download.setDirLogo(p_diretorio);
        try {
            java.awt.EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    g_download.baixarLogo();
                }
            });

        } catch (InterruptedException ex) {
            Logger.getLogger(UpdateApl.class.getName()).log(Level.SEVERE, null, ex);
            String v_msg = ("Download logo InterruptedException: "
                    + ex.getMessage());
            GravarLog(v_msg, false);
            System.out.println(v_msg);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(UpdateApl.class.getName()).log(Level.SEVERE, null, ex);
            String v_msg = ("Download logo InvocationTargetException: " + ex.getMessage());
            GravarLog(v_msg, false);
            System.out.println(v_msg);
        }

        // The same result getter serves the installer and the logo, so it is read right after each
        // download.
        v_ret = g_download.getResuldado();
        String v_msg = (v_ret ? "Donwload logo OK, " : "Falha no download logo, ") + getUrldownload() + "logo.gif";
        mostraMensagem(v_msg);
        GravarLog(v_msg, false);
        return v_ret;
    }

    public Boolean Descompactar() {
        Boolean v_ret = false;
        System.out.println("Iniciando a descompacta\u00e7\u00e3o ...");
        mostraMensagem("Descompactando, Aguarde...");
        // Passing true also shows this line in the monitor window.
        GravarLog("Descompactando, " + DadosConfig.getPathArqUpdate() + getNomeArqInstaladorZip(), true);
        try {
            java.awt.EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    g_descompacta.iniciarDescompactacao();
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(UpdateApl.class.getName()).log(Level.SEVERE, null, ex);
            String v_msg = ("Descompactar: " + ex.getMessage());
            GravarLog(v_msg, false);
            System.out.println(v_msg);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(UpdateApl.class.getName()).log(Level.SEVERE, null, ex);
            String v_msg = ("Descompactar: " + ex.getMessage());
            GravarLog(v_msg, false);
            System.out.println(v_msg);
        }
        mostraMensagem("Descompacta\u00e7\u00e3o finalizada");
        GravarLog("Descompacta\u00e7\u00e3o finalizada", false);
        // Success is judged only by Descompacta reporting a non-empty installer name, not by the
        // invokeAndWait outcome.
        v_ret = !g_descompacta.getNomeArqInstalador().isEmpty();
        String v_msg = (v_ret ? "Descompacta\u00e7\u00e3o OK, " : "Falha na descompacta\u00e7\u00e3o, ") + DadosConfig.getPathArqUpdate() + getNomeArqInstaladorZip();
        mostraMensagem(v_msg);
        GravarLog(v_msg, false);
        return v_ret;
    }

    public void EscreveMonitorador(String Texto) {
        if (g_monitorador == null) {
            return;
        }
        g_monitorador.setLinha(Texto);
    }

    // Gravar no arquivo de log
    public synchronized void GravarLog(String Texto, Boolean p_monitorador) {
        // True also echoes the text to the monitor window before the file write.
        if (p_monitorador) {
            EscreveMonitorador(Texto);
        }
        //
        VerificaArqLog();
        Calendar ca = GregorianCalendar.getInstance();
        Date v_data = ca.getTime();
        SimpleDateFormat v_datahota;
        // A new formatter per call; together with synchronized, each line goes out whole, as date
        // and time, mode and version, then the text, joined by " - ".
        v_datahota = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            String v_str = (isInstalacao() ? "Instala\u00e7\u00e3o" : "Update");
            v_str = v_str + ' ' + DadosConstantes.versao;
            WriteLog(v_datahota.format(v_data) + " - " + v_str + " - " + Texto);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // Escreve no arquivo de log
    public void WriteLog(String LinhaDados) throws FileNotFoundException, IOException, ClassNotFoundException {
        String v_str = g_formata.ColocaSeparadorLinha(LinhaDados);
        // Opens in append mode and closes after each line; getBytes uses the platform default
        // charset.
        try (FileOutputStream out = new FileOutputStream(g_nomearquivolog, true)) {
            out.write(v_str.getBytes());
        }
    }

    public void VerificaArqLog() {
        try {
            File v_dir = new File(DadosConfig.getPathArqUpdate() + "log");
            if (!v_dir.exists()) {
                v_dir.mkdirs();
            }
            // Named "updateapl_" plus g_formata's stamp plus ".log" inside the "log" folder under
            // the update path.
            g_nomearquivolog = new File(v_dir + DadosConstantes.SEPARADOR_ARQUIVO + "updateapl_" + g_formata.GetDataHoraFormatada(1, null) + ".log");
            // The header is written only when the file is created, so later runs writing to the
            // same name append below the first header.
            if (!g_nomearquivolog.exists()) {
                // Criando o arquivo
                g_nomearquivolog.createNewFile();
                // Gravando a primeira linha no arquivo
                String Conteudo = g_formata.ColocaSeparadorLinha("--- Arquivo de log - Fw-UpdateApl ---");
                try (FileOutputStream out = new FileOutputStream(g_nomearquivolog, true)) {
                    out.write(Conteudo.getBytes());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
    }

    public void consDadosUpdateApl() {
        // These arrays are replaced by the query result and the split before they are read.
        String[] v_ret = new String[15];
        String[] v_campos = new String[15];
        ConsultaWS v_consulta = new ConsultaWS(this);
        try {
            v_ret = v_consulta.consDadosUpdateApl();
            // String.split treats the separator as a regular expression; the first part is the URL
            // and the second the installer name, and any further parts are ignored.
            v_campos = v_ret[DadosConstantes.CUMPOM_WS].split(DadosConstantes.SEPARADOR_MSG_RESPOSTA);
            if (v_campos.length < 2) {
                v_ret[DadosConstantes.RETORNO_WS] = DadosConstantes.RETORNO_ERRO_WS;
                v_ret[DadosConstantes.MSG_RET_WS] = "Dados de atualiza\u00e7\u00e3o autom\u00e1tica nulos";
                throw new ExceptionsWS(v_ret);
            } else {
                this.g_urldownload = v_campos[0];
                this.g_nomearqinstaladorzip = v_campos[1];
                // Appends "/" so that URL plus file name forms a path; for example, a URL ending
                // in "dir" becomes one ending in "dir/".
                if (!this.g_urldownload.isEmpty() && !this.g_urldownload.substring(this.g_urldownload.length() - 1).equals("/")) {
                    this.g_urldownload += "/";
                }
            }
            // Rejects an empty URL even when an installer name is present.
            if (this.g_urldownload.isEmpty()) {
                v_ret[DadosConstantes.RETORNO_WS] = DadosConstantes.RETORNO_ERRO_WS;
                v_ret[DadosConstantes.MSG_RET_WS] = "Dados de atualiza\u00e7\u00e3o autom\u00e1tica nulos";
                throw new ExceptionsWS(v_ret);
            }
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            GravarLog("consDadosUpdateApl:" + v_ret[DadosConstantes.MSG_RET_WS], false);
            System.out.println(ex.getMessage());
            mostraMensagem("Falha na consulta Web Service");
        }
    }

    public Boolean execAtualizaApl(String p_arqinstallstr, File p_arqinstall) {
        String v_versaonova;
        String v_versaoaltual;
        // The new version is derived by DadosConfig from the installer path, the current one from
        // the configuration.
        v_versaonova = g_dadosconfig.getVersaoNova(p_arqinstallstr);
        v_versaoaltual = g_dadosconfig.getVersaoAtual();
        //
        try {
            String v_tipo = "Atualizando";
            if (isInstalacao()) {
                v_tipo = "Instalando";
            }
            //
            String v_msg;
            // The "from A to B" form is used only in update mode with a known current version.
            if ((!v_versaoaltual.isEmpty()) && (!isInstalacao())) {
                v_msg = String.format(v_tipo + " vers\u00e3o %s para %s", v_versaoaltual, v_versaonova);
            } else {
                v_msg = String.format(v_tipo + " vers\u00e3o %s", v_versaonova);
            }
            System.out.println(v_msg + ", " + p_arqinstallstr);
            GravarLog(v_msg + ", " + p_arqinstallstr, true);
            mostraMensagem(v_msg + ", Aguarde...");
            //
            String v_path = g_const.DIR_CORRENTE + g_const.SEPARADOR_ARQUIVO;
            // Gravando o arquivo de bandeira (pasta atual do aplicativo)
            if (!isInstalacao()) {
                try {
                    int i;
                    // Scans back from the next-to-last character, skipping the trailing separator,
                    // to the previous separator. For "/opt/app/", i starts at 7 and stops at 4,
                    // giving "app"; index 0 is never tested.
                    for (i = v_path.length() - 2; ((i > 0) && (v_path.charAt(i) != g_const.SEPARADOR_ARQUIVO.charAt(0))); i--);
                    String v_bandeira = v_path.substring(i + 1, v_path.length() - 1);
                    //
                    File f = null;
                    try {
                        int v_pos = v_path.indexOf(v_bandeira);
                        // The flag file goes into the parent of the application folder, for
                        // example "/opt/" plus ARQ_BANDEIRA, and holds the folder name.
                        f = new File(v_path.substring(0, v_pos) + DadosConstantes.ARQ_BANDEIRA);
                    } catch (Exception e) {
                        f = new File("L:\\projeto\\FwUpdateapl\\log\\bandeira.txt");
                    }
                    // Deleting and then opening for append replaces any earlier contents.
                    f.delete();

                    //
                    try (FileOutputStream v_out = new FileOutputStream(f, true)) {
                        v_out.write(v_bandeira.getBytes());
                    }
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                    mostraMensagem("Falha na atualiza\u00e7\u00e3o, arquivo bandeira n\u00e3o encrontrado" + p_arqinstallstr);
                    GravarLog(String.format("execAtualizaApl: %s , %s", "Arquivo bandeira n\u00e3o encrontrado, " + p_arqinstallstr, e.getMessage()), false);
                    return false;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    mostraMensagem("Falha na atualiza\u00e7\u00e3o, bandeira n\u00e3o localizada no path" + p_arqinstallstr);
                    GravarLog("execAtualizaApl: Falha na localiza\u00e7\u00e3o da bandeira no path " + e.getMessage(), false);
                }
            }
            //
            // Chamando o instalador em modo silencioso
            try {
                p_arqinstall.setExecutable(true);
                // exec starts the installer and does not wait for it to finish.
                Runtime.getRuntime().exec(new String[]{p_arqinstallstr, "/S"});
            } catch (Exception e) {
                System.out.println(e.getMessage());
                GravarLog("execAtualizaApl: " + e.getMessage(), false);
                return false;
            }
            // Apagar arquivo instalador (tenta ate conseguir apagar)
            while (p_arqinstall.exists()) {
                try {
                    delay(3000);
                    p_arqinstall.delete();
                } catch (Exception e) {
                }
            }
            // Apagar logo
            new File(g_dirtemp + g_const.SEPARADOR_ARQUIVO + g_descompacta.getNomeArqLogo()).delete();
            v_tipo = "Atualiza\u00e7\u00e3o";
            if (isInstalacao()) {
                v_tipo = "Instala\u00e7\u00e3o";
            }
            mostraMensagem(v_tipo + " finalizada");
            GravarLog(v_tipo + " finalizada", false);
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            String v_tipo = "Atualiza\u00e7\u00e3o";
            if (isInstalacao()) {
                v_tipo = "Instala\u00e7\u00e3o";
            }
            mostraMensagem("Falha na " + v_tipo + ", " + p_arqinstallstr);
            GravarLog(String.format("execAtualizaApl: %s , %s", p_arqinstallstr, e.getMessage()), false);
            return false;
        }
    }

    public Boolean verificarVersao(String p_url, String p_nomearqinstalador) {
        // Install mode always proceeds, whatever name is stored.
        if (isInstalacao()) {   // Se for installacao
            return true;            // fazer atualizacao
        }
        //
        String v_nomearqinstaladoratual = g_dadosconfig.getNomeArqInstalador();
        // Se sao diferentes, instalar a nova
        return !v_nomearqinstaladoratual.equals(p_nomearqinstalador);
    }

    public String getNomeArqInstaladorZip() {
        return g_nomearqinstaladorzip;
    }

    public File getNomeArqLog() {
        return g_nomearquivolog;
    }

    public String getUrldownload() {
        return g_urldownload;
    }

    public void mostraMensagem(String p_msg) {
        EscreveMonitorador(p_msg);
        // Creates a default configuration so the project name is available even before main
        // assigns one.
        if (g_dadosconfig == null) {
            g_dadosconfig = new DadosConfig(this);
        }
        // Without tray icons, only the monitor window gets the message.
        if (g_trayIcon == null) {
            return;
        } else if (g_trayIcon.length == 0) {
            return;
        }
        //
        g_trayIcon[0].displayMessage(g_dadosconfig.GetNomeProjeto(), p_msg, TrayIcon.MessageType.INFO);
    }

    public Boolean isInstalacao() {
        return g_tipoinstalacao;
    }

    public void setInstalacao() {
        g_tipoinstalacao = true;
    }

    public void setDownloadLogo(Boolean p_valor) {
        g_downloadlogo = p_valor;
    }

    public Boolean getDownloadLogo() {
        return g_downloadlogo;
    }

    public Boolean getMonitorAtivo() {
        if (g_monitorador == null) {
            return false;
        }
        // The monitor's visibility drives main's wait loop.
        return g_monitorador.isVisible();
    }

    public Boolean getOperacaoOK() {
        return g_ret;
    }

    private void MostraMonitorador() {
        setMostrandoMonitor(true);
    }

    public void setMostrandoMonitor(Boolean p_valor) {
        if (g_monitorador == null) {
            return;
        }
        g_monitorador.setVisible(p_valor);
    }

    public void RemoveSystemTray() {
        try {
            SystemTray tray = SystemTray.getSystemTray();
            //
            tray.remove(g_trayIcon[0]);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            GravarLog("RemoveSystemTray: " + e.getMessage(), false);
        }
    }

    public void FinalizaApl() {
        // Only install mode removes the tray icon; the exit code is 0 whatever the outcome.
        if (isInstalacao()) {
            GravarLog("FinalizaApl 1: ", false);
            RemoveSystemTray();
        } else {
            GravarLog("FinalizaApl 2: ", false);
        }
        System.exit(0);
    }

    public void RadaApl(String p_nomeapl) {
        GravarLog("Entrando em RadaApl" + p_nomeapl, false);
        // Runs the program only when the last update run succeeded.
        if (getOperacaoOK()) {
            GravarLog("Rodando: " + p_nomeapl, false);
            try {
                // exec(String) splits the text on whitespace, so the first token is the program
                // and the rest are its arguments.
                Runtime.getRuntime().exec(p_nomeapl);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                GravarLog("RadaApl: " + e.getMessage(), false);
            }
        } else {
            GravarLog("RadaApl N\u00e3o OK: ", false);
        }
    }
}
