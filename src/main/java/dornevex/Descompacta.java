/*
 * Unpacks the downloaded installer zip into the directory from DadosConfig.getPathArqUpdate and
 * records which entry was the logo (any ".gif") and which the installer. iniciarDescompactacao
 * builds both paths, calls extrairZip and deletes the zip when extraction returns normally.
 * Callers then read getNomeArqInstalador and getNomeArqLogo, where an empty installer name marks a
 * failure. Entries that resolve outside the target directory are skipped and logged.
 */
package dornevex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class Descompacta {

	/**
	 * Set to the zip being processed; fecharZip only clears this reference.
	 */
	private File g_arquivoZipAtual;
	private String g_metodo;
	private DadosConfig g_dadosconfig;
	/**
	 * Both names are reset to "" when opening or reading the zip throws.
	 */
	private String g_nomearqinstalador="";
	private String g_nomearqlogo="";

	private File zipFile;
	private File dirFile;

	private UpdateApl g_updateapl;
	/**
	 * UpdateApl must already hold its DadosConfig, since it is copied here.
	 */
	public Descompacta(  UpdateApl p_updateapl ){

		this.g_updateapl = p_updateapl;
		this.g_dadosconfig = g_updateapl.g_dadosconfig;
	}

	public void iniciarDescompactacao()  {

		System.out.println("Iniciando a descompactação ..." );
		setMetodo(g_metodo);

		try {
			// The zip name is appended directly, so the directory must end with a separator.
			zipFile = new File( DadosConfig.getPathArqUpdate() + g_updateapl.getNomeArqInstaladorZip() );
			dirFile = new File( DadosConfig.getPathArqUpdate() );

			setArquivoZipAtual(zipFile);
			extrairZip(zipFile, dirFile);
			// Reached only if extrairZip returned; per-entry failures are caught inside it, so the
			// zip is deleted even then.
			zipFile.delete();

		} catch (ZipException ex) {
			g_nomearqlogo="";
			g_nomearqinstalador="";
			Logger.getLogger("global").log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			g_nomearqlogo="";
			g_nomearqinstalador="";
			Logger.getLogger("global").log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Extraindo arquivos do zip (metodo nativo)
	 * @param p_zipFile (objeto do tipo File)
	 * @param p_dirFile (objeto do tipo File)
	 * @throws IOException
	 */
	public void extrairZip(File p_zipFile, File p_dirFile)  throws ZipException,IOException{

		ZipFile zip = null;
		File arquivo = null;
		InputStream is = null;
		OutputStream os = null;

		// A single buffer serves every entry.
		byte[] buffer = new byte[DadosConstantes.TAMANHO_BUFFER];
		boolean v_falhou = false;

		try{
			zip = new ZipFile(p_zipFile);

			Enumeration e = zip.entries();
			while(e.hasMoreElements()){
				ZipEntry entrada = (ZipEntry) e.nextElement();

				// Canonical paths resolve ".." and links; adding the separator in the check below
				// stops a sibling such as /tmp/upd2/x from passing for target /tmp/upd.
				arquivo=new File(p_dirFile, entrada.getName());
				// ignora entradas que apontam para fora do diretorio de destino
				if ( !arquivo.getCanonicalPath().startsWith( p_dirFile.getCanonicalPath() + File.separator ) ){
					g_updateapl.GravarLog( "extrairZip: entrada ignorada " + entrada.getName() ,false);
					continue;
				}

                                // Any entry whose name contains ".gif" is taken as the logo. Every
                                // other entry kept, directories included, overwrites the installer
                                // name, so the last one wins.
                                if ( entrada.getName().contains(".gif") )
                                  g_nomearqlogo =entrada.getName();
                                else
				  g_nomearqinstalador=entrada.getName();

				// Entries whose parent directory has no entry of its own, or whose directory entry
				// comes later, get their parent created just below.
				if(entrada.isDirectory() && !arquivo.exists()){
					arquivo.mkdirs();
				}
				if(!arquivo.getParentFile().exists()){
					arquivo.getParentFile().mkdirs();
				}
				// entradas terminadas em "/" sao diretorios e nao geram arquivo
				if( !entrada.getName().substring( entrada.getName().length()-1).equals("/") )
				{
					try{
						is = zip.getInputStream(entrada);
						// Creates or truncates the target file before any bytes are read.
						os = new FileOutputStream(arquivo);
						int bytesLidos = 0;
						// In this case the file opened above is left empty.
						if (is == null) {
							System.out.println("Fim da descompactação");
						}else {
							String tmpNome = entrada.getName();
							// Keeps the first 50 characters and puts "..." in front.
							if ( entrada.getName().length() > 50)
								tmpNome = "..." + entrada.getName().substring(0, 50);
							String v_msg = "Descompactando: " + tmpNome + " , " + entrada.getSize() + " Bytes";
							g_updateapl.GravarLog( v_msg ,true);
							System.out.println(v_msg);

							v_msg = "Descompactou com sucesso o " + entrada.getName();
							g_updateapl.GravarLog( v_msg ,false);
							System.out.println(v_msg);

							// read returns -1 at the end of the entry, which ends the loop.
							while ((bytesLidos = is.read(buffer)) > 0) {
								os.write(buffer, 0, bytesLidos);

							}
						}
					}catch(Exception ex){
						// A failed entry clears the installer name, again after the last entry,
						// and extraction goes on with the next entry. Any message longer than 10
						// characters is reported as a permission error.
						g_nomearqinstalador = "";
						v_falhou = true;
						g_updateapl.GravarLog( "extrairZip: " + ex.getMessage() ,false);
						if ( ex.getMessage() != null && ex.getMessage().length() > 10 ){
							g_updateapl.GravarLog( "extrairZip: Erro: Permissão de arquivo negada" ,false);
							System.out.println( "Erro : Permissão de arquivo negada");
						}
					}finally{
						if(is != null){
							try{
								is.close();
							}catch(Exception ex){}
						}
						if(os != null){
							try{
								os.close();
							}catch(Exception ex){}
						}
					}
				}
			}
			if (v_falhou)
				g_nomearqinstalador = "";
		}finally{
			// Closed even when an exception leaves the loop; close errors are printed, not
			// rethrown.
			if(zip != null){
				try {
					zip.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void fecharZip(){
		this.setArquivoZipAtual(null);
	}

	public File getArquivoZipAtual() {
		return g_arquivoZipAtual;
	}

	private void setArquivoZipAtual(File p_arquivoZipAtual) {
		this.g_arquivoZipAtual = p_arquivoZipAtual;
	}

	public void setMetodo(String p_metodo) {
		this.g_metodo = p_metodo;
	}

	/**
	 * "" after any failed entry or a failure to open the zip.
	 */
	public String getNomeArqInstalador() {
		return g_nomearqinstalador;
	}

	public String getNomeArqLogo() {
		return g_nomearqlogo ;
	}


}
