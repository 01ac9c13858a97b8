/*
 * Shared settings: file names, buffer sizes, default timeout and retry counts, reply delimiters
 * and the positions of fields in a web-service reply. Four separator and directory fields are
 * static but filled only when the constructor runs, so they stay null until some DadosConstantes
 * is created, as DadosConfig.inicializa does. Everything else is fixed at class initialization.
 */
package dornevex;

public class DadosConstantes {

    /**
     * Null until a DadosConstantes is constructed.
     */
    public static String SEPARADOR_LINHA;
    public static String SEPARADOR_PATH;
    public static String SEPARADOR_ARQUIVO;
    public static String DIR_CORRENTE;

    /**
     * Each construction overwrites the four statics with the current system property values.
     */
    public DadosConstantes(){
     SEPARADOR_LINHA = System.getProperty("line.separator");
     SEPARADOR_PATH = System.getProperty("path.separator");
     SEPARADOR_ARQUIVO = System.getProperty("file.separator");
     DIR_CORRENTE = System.getProperty("user.dir");
     }
    
    public static String versao = "v1.01.1";
    public static String produto = "Fw-UpdateApl";
    /**
     * Built once at class initialization, so later changes to produto or versao do not reach it.
     */
    public static String textoSystray = produto +" "+ versao + "\nDesenvolvido por Fornecedor Exemplo" +"\nhttp://www.fornecedor.example";
    public static String pathadm =  "adm" + System.getProperty("file.separator");
    public static int MAX_LINHA_MONITOR = 200;
    public static final String ARQ_DADOS_CONFIG = "updateapl.properties";
    public static final String ARQ_DADOS_CONFIG_APL = "dadosconfig.properties";
    public static final String DIR_CLIENTE_LOGO = "cliente";
    /**
     * Size of the byte buffer Descompacta reuses to copy each zip entry.
     */
    public static final  int TAMANHO_BUFFER = 2048;
    public static String ARQ_BANDEIRA = "bandeira.txt";
    /**
     * Strings because DadosConfig assigns them straight to its string fields as fallbacks.
     */
    public static String TMP_TIME_OUT              = "30";
    public static String NRO_TENTIVAS_CONS_WS = "3";
    public static int    TAM_BUF_RET = 50;
    public static String SEPARADOR_MSG_RESPOSTA   = "#";
    public static String SEPARADOR_PARAM_RESPOSTA = "@";
    public static String ConsUpdadeCodMens = "0101";
    public static String ConsUpdadeCodProc = "000000";
    public static String RETORNO_OK_WS = "0";
    public static String RETORNO_ERRO_WS = "-1";
    public static String TRANS_JA_CANCELADA_WS = "19";
     //Posicao no retorno
    public static int RETORNO_WS = 0;
    /**
     * The reply positions run 0 to 10 without gaps, with POS_7_WS filling slot 7.
     */
    public static int COD_RESP_WS = 1;
    public static int DESCR_TRANS_WS = 2;
    public static int NUS_TX_WS = 3;
    public static int CUMPOM_WS = 4;
    public static int MSG_RET_WS = 5;
    public static int DATA_HORA_WS = 6;
    public static int POS_7_WS = 7;
    
    public static int NRO_CARTAO_WS = 8;
    public static int NSU_WS = 9;
    public static int MSG_EXCEPTION_WS = 10;



    public static String MASTER_KEY = "CHANGEME";
    public static int MAX_CARACTER = 9;
    public static int TAM_MSG_RX = 5;
    public static int TAM_MSG_WS = 15;

         public static int MAX_STRING = 100;

         public static int MAX_LINHAS_TELA = 250;
         public static int QTDE_MAX_PARAM = 30;
         //codigos de consulta

    public static int MSG_CONS_WEBSERVICE = 1;
    public static int MSG_CONS_URL        = 5;
    public static int MSG_CONS_ARQ        = 6;
    public static String COD_CONS_UPDATE = "17";
    
 
}
