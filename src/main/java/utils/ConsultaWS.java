package utils;

import dornevex.DadosConfig;
import dornevex.DadosConstantes;
import dornevex.UpdateApl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Implementação da Classe Responsável por Preencher o Vetor de Retorno dos
 * Dados Necessários para Consultar o Servidor Responsável pela Publicação
 * de Novas Atualizações do Aplicativo.
 */
public class ConsultaWS {

    protected DadosConfig g_dadosconfig = null;
    public UpdateApl g_parent = null;
    protected boolean DEBUG;
    protected String g_numcartao = "";
    protected String[] g_ret = new String[DadosConstantes.TAM_BUF_RET];

    /**
     * Construtor Padrão Recebendo o Objeto com as Configurações de Acesso
     *
     * @param p_parent Objeto com as Configurações da Aplicação
     */
    public ConsultaWS(UpdateApl p_parent) {
        g_parent = p_parent;
        g_dadosconfig = p_parent.g_dadosconfig;
    }


    /**
     * Retorno dos Dados Obtidos do Servidor de Novas Atualizações
     * 
     * @return Vetor de Retorno
     */
    public String[] GetResposta() {
        return g_ret;
    }


    /**
     * Verifica se o Proxy Está Configurado e Ajusta as Propriedades do Sistema
     */
    public void VerificaProxy() {
        if (g_dadosconfig.getProxy().equals("true")) {
            System.setProperty("http.proxySet", "true");
            System.setProperty("http.proxyTimeout", "10000");
            System.setProperty("http.proxyHost", g_dadosconfig.getProxyHost());
            System.setProperty("http.proxyPort", g_dadosconfig.getProxyPorta());
        } else {
            System.setProperty("http.proxySet", "false");
            System.clearProperty("http.proxyTimeout");
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
}


    /** 
     * Habilita as Mensagens de Debug
     *  
     * @param DEBUG Valor de Ativação ou Desativação das Mensagens de Debug
     */
    public void setDebug(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }


    /**
     * Metódo Para Carregar Dados de Acesso Para Atualização do Aplicativo
     * a Partir das Configurações Obtidas do Arquivo de Configuração
     */
    public void CarregaDados() {
        g_dadosconfig = new DadosConfig(g_parent);
    }


    /**
     * Metódo Para Atribuir ao NSU o Próximo Valor da Série
     *
     */
    public synchronized void ContaNSU() {
        CarregaDados();
        try {
            int NSU = 0;
            if (!g_dadosconfig.getNSU().equals("")) {
                NSU = Integer.parseInt(g_dadosconfig.getNSU());
            }
            NSU++;
            g_dadosconfig.Mudar("dados.NSU", String.valueOf(NSU));
            g_dadosconfig.GravarApl();
            g_dadosconfig = new DadosConfig(g_parent);
            for (int i = 0; i < g_ret.length; i++) {
                g_ret[i] = "";
            }
        }catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Metódo Para Armazenar no Arquivo de Configuração o NSU da Transação.
     * 
     * @param nsu_tx String com nsu da transação.
     */
    private synchronized void GravaNSUTX(String nsu_tx) throws IOException {
        g_dadosconfig.Mudar("dados.NSUTX", nsu_tx);
        g_dadosconfig.GravarApl();
        g_dadosconfig = new DadosConfig(g_parent);
    }


    /**
     * Retorna o Vetor de Retorno da Consulta de Dados de Atualização
     *
     * @return Vetor de Retorno
     */
    public String[] consDadosUpdateApl() throws ExceptionsWS {
        ContaNSU();
        VerificaProxy();
        TrataXML v_xml = new TrataXML();
        v_xml.SetDados("p_codmens", DadosConstantes.ConsUpdadeCodMens);
        v_xml.SetDados("p_codproc", DadosConstantes.ConsUpdadeCodProc);
        v_xml.SetDados("p_codcons", DadosConstantes.COD_CONS_UPDATE);
        v_xml.SetDados("p_codloja", g_dadosconfig.getCodigoLoja());
        v_xml.SetDados("p_senha", g_dadosconfig.getSenhaLoja());
        v_xml.SetDados("p_terminal", g_dadosconfig.getNumTerminal());
        v_xml.SetDados("p_nsu", g_dadosconfig.getNSU());
        v_xml.Finaliza();

        Exception v_ex = null;
        for (int i = 0; i < g_dadosconfig.getNroTentativasWS(); i++) {
            try {
                HttpURLConnection v_con = (HttpURLConnection) new URL(g_dadosconfig.getHostWebService()).openConnection();
                v_con.setConnectTimeout(g_dadosconfig.getTimeOutWS() * 1000);
                v_con.setReadTimeout(g_dadosconfig.getTimeOutWS() * 1000);
                v_con.setDoOutput(true);
                v_con.setRequestProperty("Content-Type", "text/xml; charset=ISO-8859-1");
                OutputStream v_out = v_con.getOutputStream();
                v_out.write(v_xml.GetStrxml().getBytes("ISO-8859-1"));
                v_out.close();
                InputStream v_in = v_con.getInputStream();
                new TrataXML().PegaValoresXml(new String(v_in.readAllBytes(), "ISO-8859-1"), g_ret);
                v_in.close();
                v_ex = null;
                break;
            } catch (Exception ex) {
                v_ex = ex;
            }
        }
        // PegaValoresXml deixa null nas tags ausentes
        for (int i = 0; i < g_ret.length; i++) {
            if (g_ret[i] == null) {
                g_ret[i] = "";
            }
        }
        if (v_ex == null && g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
            try {
                FinalizaConsultaOK(g_numcartao, "", DadosConstantes.ConsUpdadeCodProc);
                return g_ret;
            } catch (Exception ex) {
                v_ex = ex;
            }
        }
        FinalizaConsultaFalha(g_numcartao, DadosConstantes.ConsUpdadeCodProc,
                v_ex != null ? v_ex : new Exception(g_ret[DadosConstantes.MSG_RET_WS]));
        throw new ExceptionsWS(g_ret);
    }


    /**
     * Metódo Responsável por Exibir na Console os Dados Recebidos do Servidor de Atualizações
     * 
     * @param g_ret Vetor de Retorno
     * @param p_tipo Tipo da Mensagem
     */
    public void ImprimeDados(String[] g_ret, boolean p_tipo) {
        if (DEBUG) {
            if (p_tipo) {
                System.out.println("Transação OK:\n");
            } else {
                System.out.println("Transação Falha:\n");
            }
            System.out.println("E - NSU -->"    + g_dadosconfig.getNSU());
            System.out.println("E - NSUTX -->"  + g_dadosconfig.getNSUTX());
            System.out.println("S-->"           + g_ret[DadosConstantes.RETORNO_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.COD_RESP_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.DESCR_TRANS_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.NUS_TX_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.CUMPOM_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.MSG_RET_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.DATA_HORA_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.POS_7_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.NRO_CARTAO_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.NSU_WS]);
            System.out.println("S-->"           + g_ret[DadosConstantes.MSG_EXCEPTION_WS]);
            System.out.println("-------------------------");
        }
    }


    /**
     * Auxilia Gravando NSUTX no Arquivo de Configuração, e Exibe
     * Dados da Consulta, Quando Debug Estiver Ativado.
     * 
     * @param p_numerocartao String com Número do Cartão.
     * @param v_codigovenda String de Código de Venda.
     * @param p_codproc String de Código da Requisição.
     * @throws Exception 
     */
    public void FinalizaConsultaOK(String p_numerocartao, String v_codigovenda, String p_codproc) throws Exception {
            GravaNSUTX(g_ret[DadosConstantes.NUS_TX_WS]);
            ImprimeDados(g_ret, true);
    }

    /**
     * Finaliza a Consulta em Caso de Consulta Recusada
     *
     * @param NumCartao Número do Cartão
     * @param p_codproc Código de Consulta
     * @param p_ex Exceção Ocorrida na Consulta
     */
    public void FinalizaConsultaFalha(String NumCartao, String p_codproc, Exception p_ex) {
        if (g_ret[DadosConstantes.MSG_RET_WS].isEmpty()) 
        {
            g_ret[DadosConstantes.MSG_RET_WS]   = "WEBSERVICE NÃO RESPONDEU";
            g_ret[DadosConstantes.RETORNO_WS]   = DadosConstantes.RETORNO_ERRO_WS;
        }
        g_ret[DadosConstantes.MSG_RET_WS]       = "Erro: " + g_ret[DadosConstantes.MSG_RET_WS];
        g_ret[DadosConstantes.NRO_CARTAO_WS]    = NumCartao;
        g_ret[DadosConstantes.NSU_WS]           = g_dadosconfig.getNSU();
        if( p_ex.getMessage() != null) {
            g_ret[DadosConstantes.MSG_EXCEPTION_WS] = p_ex.getMessage();
        }
        ImprimeDados(g_ret, false);
        p_ex.printStackTrace();
    }
}
