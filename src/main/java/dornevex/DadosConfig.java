/*
 * Reads and writes two properties files whose values are stored encrypted through Criptografia.
 * updateapl.properties holds the installer file name, and dadosconfig.properties holds the
 * web-service host, store, terminal, proxy, NSU counters, timeout and retry settings. Construction
 * fixes the directory, keeps the UpdateApl, creates the cipher and constants, then reads
 * updateapl.properties before dadosconfig.properties. Decrypted values land in static fields, so
 * all instances share whatever was read last. If reading dadosconfig.properties fails, the data
 * fields are blanked, the file is rewritten with encrypted empty values, and UpdateApl logs and
 * shows the error.
 */
package dornevex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import utils.Criptografia;

public class DadosConfig {


	//Estados do processo de atualizacao
	public static enum EstadosUpdateApl{
		eAtualizado,
		eDownload,
		eDescompactacao,
		eAtualizacao
	}

	//Propriedades do dadosconfig.properties
	protected Properties defaultProps_apl = new Properties();

	//dados de acesso no updateapl.properties
	private static String g_nomearqinstalador;
	/**
	 * Static, and read by Descompacta through getPathArqUpdate; file names are appended to it
	 * directly, so a non-empty value must end with the file separator.
	 */
	private static String g_dirproperties="";
	/**
	 * Left null if the Criptografia constructor throws in inicializa.
	 */
	public Criptografia g_cript;
	public DadosConstantes g_const;

	//propriedades do updateapl.properties
	public Properties defaultProps = new Properties();
	//dados lidos do dadosconfig.properties
	public static String  HostWebService;
	private static String CodigoLoja;
	private static String SenhaLoja;
	private static String NumTerminal;
        public static String  Razao;
        public static String  CNPJ;
	private static String Bandeira;
	private static String BandeiraImg;
	public static String  Impressora;
	public static String  Proxy;
	public static String  ProxyHost;
	public static String  ProxyPorta;

  /**
   * Kept as strings and parsed on demand by getTimeOutWS and getNroTentativasWS; leProperties_apl
   * puts "30" and "3" here when they come back empty.
   */
  public static String  TimeOutWS;
  public static String  NroTentativasWS;
        
  /**
   * Set to "0" by leProperties_apl when still null after a read attempt.
   */
  public static String  NSU;
  public static String  NSUTX;

  private static String  ImpCupomTela;
  private static String  EnviaFormFeed;

	public UpdateApl g_updateapl;

	/**
	 * Uses whatever directory was last set through the static g_dirproperties, initially "".
	 */
	public DadosConfig( UpdateApl p_updateapl   ){
		inicializa(p_updateapl);
	}
	public DadosConfig( UpdateApl p_updateapl, String p_dirproperties  ){
		setDirProperties(p_dirproperties);
		inicializa(p_updateapl);
	}


	/**
	 * Order matters: the constants must exist before the file-name getters run, and the cipher
	 * must exist before any value is decrypted.
	 */
	public void inicializa(UpdateApl p_updateapl ){

		setUpdateApl(p_updateapl);

		try {
			g_cript = new Criptografia();
		} catch (Exception ex) {
			Logger.getLogger(DadosConfig.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Must run before the reads below, because DIR_CORRENTE and SEPARADOR_ARQUIVO are filled
		// only by this constructor.
		g_const = new DadosConstantes();

		leProperties();
		leProperties_apl();
	}

	/**
	 * An empty argument becomes the working directory plus separator, for example "/home/pos/"
	 * when user.dir is "/home/pos"; other values are kept as given.
	 */
	public void setDirProperties(String p_dirproperties){
		g_dirproperties = p_dirproperties;
		if ( g_dirproperties.isEmpty() )
			g_dirproperties = DadosConstantes.DIR_CORRENTE + DadosConstantes.SEPARADOR_ARQUIVO;
	}

	public void setUpdateApl(UpdateApl p_updateapl){
		g_updateapl = p_updateapl;
	}

	/**
	 * Outside installation mode the working directory is used; during installation g_dirproperties
	 * is the prefix, for example "/tmp/upd/" gives "/tmp/upd/dadosconfig.properties".
	 */
	public String getNomeArqPropertiesApl (){
		String v_nome = DadosConstantes.DIR_CORRENTE + "" + DadosConstantes.SEPARADOR_ARQUIVO + DadosConstantes.ARQ_DADOS_CONFIG_APL;
		if ( g_updateapl.isInstalacao() )
			v_nome =  g_dirproperties + DadosConstantes.ARQ_DADOS_CONFIG_APL;
		return v_nome ;
	}

	public String getNomeArqProperties (){
		String v_nome = DadosConstantes.DIR_CORRENTE + "" + DadosConstantes.SEPARADOR_ARQUIVO + DadosConstantes.ARQ_DADOS_CONFIG;
		if ( g_updateapl.isInstalacao() )
			v_nome =  g_dirproperties + DadosConstantes.ARQ_DADOS_CONFIG;
		return v_nome ;
	}

	/**
	 * Returns true only when the file loads and every listed key decrypts; any exception leaves
	 * v_ret false and leads to the cleanup below.
	 */
	public Boolean leProperties_apl (){
		Boolean v_ret = false;
		String v_msg = "";
		try {
			FileInputStream in = new FileInputStream( getNomeArqPropertiesApl() );
			// Properties.load adds to the existing table, so keys from an earlier load remain when
			// the file lacks them.
			defaultProps_apl.load(in);
			in.close();
			// Resets the fields first; if decryption then fails partway, LimpaTudoApl blanks
			// everything anyway.
			intiVars();

			HostWebService= 	ValidaCampo( defaultProps_apl.getProperty("dados.host")        , "" );
			CodigoLoja = 		ValidaCampo( defaultProps_apl.getProperty("dados.codigo")      , "" );
			SenhaLoja = 		ValidaCampo( defaultProps_apl.getProperty("dados.senha")        , "" );
			NumTerminal= 		ValidaCampo( defaultProps_apl.getProperty("dados.terminal")     , "" );
			Razao = 			ValidaCampo( defaultProps_apl.getProperty("dados.razao")  		 , "" );
			CNPJ = 				ValidaCampo( defaultProps_apl.getProperty("dados.cnpj")      	 , "" );
			Bandeira = 			ValidaCampo( defaultProps_apl.getProperty("dados.bandeira")   	 , "" );
			BandeiraImg = 		ValidaCampo( defaultProps_apl.getProperty("dados.bandeiraImg")   , "" );
			Impressora= 		ValidaCampo( defaultProps_apl.getProperty("dados.impressora")   , "" );
			Proxy= 				ValidaCampo( defaultProps_apl.getProperty("dados.proxy")        , "" );
			ProxyHost= 			ValidaCampo( defaultProps_apl.getProperty("dados.proxyhost")    , "" );
			ProxyPorta= 		ValidaCampo( defaultProps_apl.getProperty("dados.proxyporta")   , "" );

                        NSU= ValidaCampo( defaultProps_apl.getProperty("dados.NSU")          , "" );
			NSUTX= ValidaCampo( defaultProps_apl.getProperty("dados.NSUTX")        , "" );

      TimeOutWS = ValidaCampo( defaultProps_apl.getProperty("dados.timeoutws")   , "" );
      NroTentativasWS = ValidaCampo( defaultProps_apl.getProperty("dados.nrotentativasws")   , "" );
                        ImpCupomTela= 		ValidaCampo( defaultProps_apl.getProperty("dados.ImpCupomTela")   , "" );
                        EnviaFormFeed= 		ValidaCampo( defaultProps_apl.getProperty("dados.EnviaFormFeed")   , "" );


			v_ret = true;
		} catch (FileNotFoundException ex) {
                    v_msg = "leProperties_apl:" +  getNomeArqPropertiesApl() + ", "+ ex.getMessage();
                } catch (IOException ex) {
                    v_msg = "leProperties_apl:" +  getNomeArqPropertiesApl() + ", "+ ex.getMessage();
		} catch (Exception ex) {
                    v_msg = "leProperties_apl:" +  getNomeArqPropertiesApl() + ", "+ ex.getMessage();
		}

        // NSU can be null here only when the file failed to open before intiVars ran and no
        // earlier read set it.
        if (NSU == null) NSU = "0";
		if (NSUTX == null) NSUTX = "0";

        // LimpaTudoApl rewrites the file with encrypted blanks, creating it if it was missing.
        if (!v_ret) {
			LimpaTudoApl();
			g_updateapl.GravarLog( v_msg, false );
			g_updateapl.mostraMensagem("Falha na leitura do  arquivo " +  getNomeArqPropertiesApl() );
			System.out.println(v_msg);
		}
        // These fall back to "30" and "3" when the keys are missing or empty, or when the read
        // failed and LimpaTudoApl blanked them.
        if ( (TimeOutWS == null) || (TimeOutWS.isEmpty()) )       TimeOutWS       = DadosConstantes.TMP_TIME_OUT;
        if ( (NroTentativasWS == null) || (NroTentativasWS.isEmpty()) )       NroTentativasWS       = DadosConstantes.NRO_TENTIVAS_CONS_WS;
		return v_ret;

	}
	/**
	 * Keys not written here, such as dados.proxy and dados.bandeiraImg, keep their loaded values,
	 * because defaultProps_apl is not cleared. Through Mudar, dados.NSU is stored as encrypted
	 * "000000".
	 */
	public void LimpaTudoApl(){
		try {
			intiVarsApl();
			Mudar( "dados.host",    ""  );
      Mudar( "dados.timeoutws",   ""  );
      Mudar( "dados.nrotentativasws",   ""  );
			Mudar( "dados.log",     ""  );
			Mudar( "dados.codigo",  ""  );
			Mudar( "dados.senha",   ""  );
			Mudar( "dados.terminal",""  );
			Mudar( "dados.razao",  ""  );
			Mudar( "dados.cnpj", ""   );
			Mudar( "dados.bandeira", ""  );
			Mudar( "dados.impressora", ""  );
			Mudar( "dados.proxyhost", ""   );
			Mudar( "dados.proxyporta",  ""  );
			Mudar( "dados.NSU",  ""  );
			Mudar( "dados.NSUTX",  ""  );

                        Mudar( "dados.ImpCupomTela",   ""  );
                        Mudar( "dados.EnviaFormFeed",   ""  );

                        Mudar( "dados.SenhaTransCredito",   ""  );
                        Mudar( "dados.SenhaTransDebito",   ""  );

			GravarApl();
		} catch (IOException ex) {
			String v_msg = "LimpaTudoApl:" +  getNomeArqPropertiesApl() + ", "+ ex.getMessage();
			g_updateapl.GravarLog( v_msg, false );
			g_updateapl.mostraMensagem("Falha na leitura do  arquivo " +  getNomeArqPropertiesApl() );
			System.out.println(v_msg);
		}
	}
	/**
	 * Overwrites the whole file from defaultProps_apl; Properties.store adds the comment line and
	 * a timestamp line before the entries.
	 */
	public void GravarApl() throws IOException{

		FileOutputStream out = new FileOutputStream( getNomeArqPropertiesApl()   );
		defaultProps_apl.store(out, "--- Este arquivo contém os dados do POS Virtual ---");
		out.close();
	}

	/**
	 * Differs from intiVars only in also clearing ImpCupomTela and EnviaFormFeed.
	 */
	public void intiVarsApl() {
		HostWebService="";
		CodigoLoja ="";
		SenhaLoja ="";
		NumTerminal="";
		Razao ="";
		CNPJ ="";
		Bandeira ="";
		BandeiraImg = "";
		Impressora="";
		Proxy="";
                ImpCupomTela = "";
                EnviaFormFeed = "";
		ProxyHost="";
		ProxyPorta="";
    TimeOutWS="";
    NroTentativasWS= "";

                NSU = "";
                NSUTX = "";
	}

	/**
	 * The relative file name resolves against the working directory. An IO error gives "", while
	 * an empty file makes readLine return null.
	 */
	public String GetBandeiraInstalacao(){
		BufferedReader in;
		String v_ret="";
		try {
			in = new BufferedReader(new FileReader(DadosConstantes.ARQ_BANDEIRA));
			v_ret = in.readLine();
			in.close();
		} catch (IOException e) {

		}
		return v_ret;
	}

	public void intiVars() {
		HostWebService="";
		CodigoLoja ="";
		SenhaLoja ="";
		NumTerminal="";
		Razao ="";
		CNPJ ="";
		Bandeira ="";
		BandeiraImg = "";
		Impressora="";
		Proxy="";
		ProxyHost="";
		ProxyPorta="";
                TimeOutWS="";
                NroTentativasWS= "";
		NSU = "";
		NSUTX = "";
	}

	/**
	 * Changes only the in-memory table; GravarApl must follow to persist. For dados.NSU the value
	 * is zero-padded to six digits, so "42" becomes "000042" and "" becomes "000000". A
	 * non-numeric value throws NumberFormatException, which is logged and leaves the property
	 * unchanged.
	 */
	public void Mudar(String nome, String valor){
		try {
			if (nome.equals("dados.NSU"))   if ( NSU == null ) valor = "000000";

			if (nome.equals("dados.NSUTX")) if ( NSUTX == null ) valor = "000000";

                        if (nome.equals("dados.NSU"))      { if ( valor.isEmpty()) valor="0";
                                                              valor = String.format("%06d", Integer.parseInt( valor) ); }

                        defaultProps_apl.setProperty(nome, g_cript.encryptString( valor ));
		} catch (Exception ex) {
			Logger.getLogger("global").log(Level.SEVERE, null, ex);
			System.out.println( nome + " " + valor );
		}
	}

	/**
	 * A missing file triggers LimpaTudo, which creates it with an encrypted empty installer name;
	 * other IOExceptions are ignored without a message.
	 */
	public void leProperties() {
		try {
			FileInputStream in = new FileInputStream( getNomeArqProperties() );
			defaultProps.load(in);
			in.close();

			// inicializando as variavel globais
			g_nomearqinstalador = ValidaCampo( defaultProps.getProperty("dados.nomearqinstalador") , "");
		} catch (FileNotFoundException ex) {
			try {
				LimpaTudo();
			} catch (IOException ex1) {
				Logger.getLogger(DadosConfig.class.getName()).log(Level.SEVERE, null, ex1);
				ex.printStackTrace();
			}
			ex.printStackTrace();

		} catch (IOException ex) {
		} catch (Exception ex) {
			System.out.println("Arquivo de configuracao pode estar corrompido");
			Logger.getLogger("global").log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * A null value takes the default, an empty one is returned as is, and only non-empty text is
	 * decrypted; decryption errors propagate to the caller.
	 */
	public String ValidaCampo(String p_valor , String p_valordef ) throws Exception{
		String v_valor = (p_valor==null ? p_valordef : p_valor);
		if (v_valor.length() > 0)
			return g_cript.decryptString( v_valor );
		else
			return v_valor;
	}


	public void Gravar() throws IOException{

		FileOutputStream out = new FileOutputStream( getNomeArqProperties()   );
		defaultProps.store(out, "--- Este arquivo contém os dados do Fw-UpdateApl ---");
		out.close();
	}
    /**
     * Reloads first so the write keeps the file's current keys, and reloads after so
     * g_nomearqinstalador reflects the new value.
     */
    public void SetPropertyArq(String p_nome, String p_valor){
     try {
              leProperties();
	      defaultProps.setProperty(p_nome, g_cript.encryptString( p_valor ));
              Gravar();
              leProperties();
        } catch (Exception ex) {
	      Logger.getLogger("global").log(Level.SEVERE, null, ex);
              System.out.println(p_nome + " " + p_valor );
        }
     }

	/**
	 * If encryption throws, the key is left as it was, but the file is still written.
	 */
	public void LimpaTudo() throws IOException{
		g_nomearqinstalador = ""  ;

		try {
			defaultProps.setProperty( "dados.nomearqinstalador" , g_cript.encryptString( g_nomearqinstalador )   );
		} catch (Exception ex) {
			Logger.getLogger(DadosConfig.class.getName()).log(Level.SEVERE, null, ex);
		}

		Gravar();
	}

	public static String getPathArqUpdate(){
		return g_dirproperties;
	}
	public String getNomeArqInstalador(){
		return g_nomearqinstalador;
	}

	public String getHostWebService(){
		return HostWebService;
	}

	public String getCodigoLoja() {
		return CodigoLoja;
	}

	public String getSenhaLoja() {
		return SenhaLoja;
	}

	public String getNumTerminal() {
		return NumTerminal;
	}

	public String getRazao() {
		return Razao;
	}

	public String getCNPJ() {
		return CNPJ;
	}

	public String getNSU() {
		return NSU;
	}

	public String getNSUTX() {
		return NSUTX;
	}

	public String getBandeira() {
		return Bandeira;
	}

	public String getBandeiraImg() {
		return BandeiraImg;
	}

	public String getImpressora() {
		return Impressora;
	}


	public String getProxy() {
		return Proxy;
	}

	public String getProxyHost() {
		return ProxyHost;
	}

	public String getProxyPorta() {
		return ProxyPorta;
	}

  public String getTimeOutWSStr() {
		return  TimeOutWS;
	}
  public String getNroTentativasWSStr() {
		return NroTentativasWS;
	}

  public String GetNomeProjeto(){
    return "POSVirtual";
  }
 /**
  * Finds the first "_" after "POSVirtual" and drops the last four characters. For
  * "POSVirtual_1.2.3.zip" the "_" is at 10, giving substring(11, 16) = "1.2.3". With no "_", v_pos
  * is -1 and the whole name minus four characters is returned. Exceptions give "".
  */
 public String getVersaoNova(String  p_nomearq  ) {
   String v_ret="";
   try {
    int v_pos = p_nomearq.indexOf( "_", p_nomearq.indexOf( GetNomeProjeto() ) );
    v_ret = p_nomearq.substring(v_pos + 1, p_nomearq.length() - 4);

   } catch (Exception ex) {

   }

   return v_ret;
 }

 /**
  * The current version is derived from the installer name read from updateapl.properties.
  */
 public String getVersaoAtual() {
  return getVersaoNova( getNomeArqInstalador() );
 }

/**
 * Throws NumberFormatException if the stored text is not an integer; empty values were already
 * replaced by the defaults.
 */
public int getTimeOutWS() {
	return  Integer.parseInt( getTimeOutWSStr() );
}
public int getNroTentativasWS() {
	return  Integer.parseInt( getNroTentativasWSStr() );
}

}
