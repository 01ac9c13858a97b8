/*
 * Downloads a file from a base URL supplied by UpdateApl and saves it under
 * DadosConfig.getPathArqUpdate(). The whole body is held in memory first and written to disk only
 * if the content type is accepted. baixar fetches the installer archive named by UpdateApl.
 * baixarLogo fetches logo.gif, optionally from a sibling folder set through setDirLogo. Each call
 * stores its outcome in g_result, read back through getResuldado. Failures are caught, logged
 * through GravarLog and the console, and never rethrown, so callers must check getResuldado after
 * each call.
 */
package dornevex;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import utils.Converte;

public class Download
{
    private DadosConfig g_dadosconfig;
    private UpdateApl   g_updateapl;
    /**
     * Set to true by baixar when the server reports application/octet-stream; neither download
     * method ever sets it back to false.
     */
    private Boolean     isExecuteable= false;
    private String      g_url;
    private String      g_dirlogo= null;
    private String      g_nomearqinstalador="";
    
    /**
     * Outcome of the most recent baixar or baixarLogo call, cleared at the start of each.
     */
    private Boolean     g_result=false;
    
    /**
     * The UpdateApl must not be null, since its g_dadosconfig field is read directly here.
     */
    public Download(UpdateApl p_updateapl)
    {
        g_updateapl= p_updateapl;
        g_dadosconfig= p_updateapl.g_dadosconfig;
    }

    /**
     * Runs synchronously on the calling thread and blocks until the transfer finishes or fails;
     * the result is read afterwards through getResuldado and getIsExecuteable.
     */
    public void baixar()
    {
        String v_url="";

        g_url= g_updateapl.getUrldownload();
        g_nomearqinstalador= g_updateapl.getNomeArqInstaladorZip();
        // Cleared first so that any early exit or caught exception leaves the result false.
        g_result= false;

        g_updateapl.GravarLog("Fazendo download "+ g_nomearqinstalador, true);
        g_updateapl.mostraMensagem("Fazendo download, Aguarde");      

        // Any copy left by an earlier run is removed before connecting, so a failed download
        // leaves no stale archive at this path.
        String v_arqzip= DadosConfig.getPathArqUpdate() + g_nomearqinstalador;
        File zipFile= new File(v_arqzip);
        if(zipFile.exists())
        {
            System.out.println("Zip antigo existe");
            if(zipFile.delete())
                System.out.println("Deletou zip antigo");
        }

        try
        {
            // Plain concatenation, so the base URL must already end with a slash, e.g. base "upd/"
            // plus "app.zip" gives "upd/app.zip".
            v_url= g_url + g_nomearqinstalador;
            URL jarurl= new URL(v_url);                                                                         //Apl para download
            URLConnection urlc= jarurl.openConnection();
            // Caching is turned off so the server's current file is fetched rather than a cached
            // copy.
            urlc.setUseCaches(false);
            urlc.setDefaultUseCaches(false);
              
            String v_link= "Fazendo download, " + v_url;
            g_updateapl.GravarLog(v_link, true);      
            
            System.out.println(v_link);

            InputStream inst = urlc.getInputStream();                                                           //Inicia o download online.
            // getContentLength returns -1 when the server sends no length, which the check below
            // rejects along with any body of 2048 bytes or less.
            int v_totLength= urlc.getContentLength();
            Converte cv= new Converte();
            
            if (v_totLength <=2048)
            {
                System.out.println("Link quebrado com o servidor. Verificar a velocidade de download.");
                throw new Exception("Link quebrado com o servidor");
            }
            
            int v_readlngth= 0;
            int v_position= 0;
            // Sized exactly to the declared length, so the whole file must fit in heap memory at
            // once.
            byte[] readbytes= new byte[v_totLength];
            
            // read may return fewer bytes than requested, so the loop keeps reading at v_position
            // until the buffer is full, e.g. 5000 bytes may arrive as 4096 then 904. A -1 before
            // then means the stream ended early.
            while((v_totLength - v_position) > 0)
            {
                v_readlngth= inst.read(readbytes, v_position, v_totLength - v_position);
                if (v_readlngth < 0)
                    throw new IOException("Download incompleto");
                v_position+= v_readlngth;
                System.out.println("Tamanho total " + cv.converter(v_totLength));
            }
           
            String v_msg= "baixar: Download finalizado";
            System.out.println(v_msg);
            g_updateapl.GravarLog(v_msg, false);
            // Only zip and octet-stream responses are written to disk; anything else is thrown as
            // an invalid format and caught below.
            if(urlc.getContentType().equals("application/zip") || urlc.getContentType().equals("application/octet-stream"))
            {
                if (urlc.getContentType().equals("application/octet-stream"))
                    isExecuteable= true;
                
                File jarf= new File(DadosConfig.getPathArqUpdate() + g_nomearqinstalador);
                if(jarf.exists())
                    jarf.delete();

                jarf.createNewFile();                                                                                               //Gera o arquivo baixado.
                // Opened in append mode, but the file was just recreated empty, so the bytes start
                // at offset zero.
                FileOutputStream fout = new FileOutputStream(jarf,true);
                DataOutputStream dout = new DataOutputStream(fout);
                dout.write(readbytes);            
                dout.flush();
                dout.close();
                inst.close();
                
                String v_nome= v_url;
                // Splitting on '/' and taking the last piece prints the file name, e.g.
                // "upd/app.zip" gives "app.zip".
                String[] v_nomePedacos= v_nome.split("/");
                System.out.println("Link Servidor: " + v_nome);
                System.out.println("Ultimo pedaço: " + v_nomePedacos[v_nomePedacos.length-1]);
                
                // Success is recorded only after the bytes have been written and the streams
                // closed.
                g_result= true;
            }
            else
                throw new Exception("Arquivo com formato invalido");
            
        }
        catch(MalformedURLException ex)
        {
            // MalformedURLException is a subclass of IOException, so this handler must come before
            // the IOException one to be reached.
            System.out.println("URL não é valida");
            g_updateapl.GravarLog("baixar: " + ex.getMessage(), false);
        }
        catch(IOException ex)
        {
            System.out.println(ex.getMessage());  
            ex.printStackTrace();
            // Covers connection failures, an error status raised by getInputStream, the early end
            // of stream above and errors writing the file.
            g_updateapl.GravarLog("baixar: Arq. não econtrado, " + ex.getMessage(), false);
        }   
        catch(Exception ex)
        {   
            if ("Java heap space".equals(ex.getMessage()))
            {
                String v_msg= "Memoria insuficiente";
                g_updateapl.GravarLog("baixar: " + v_msg, false);
                System.out.println("Memoria insuficiente, feche alguns programas");
                g_updateapl.GravarLog("baixar: " + v_msg, false);
            }       
            System.out.println("-" + ex.getMessage() + "-");
            g_updateapl.GravarLog("baixar: " + ex.getMessage(), false);
            // Also logs the full stack trace to the global java.util.logging logger at SEVERE
            // level.
            Logger.getLogger(Logger.GLOBAL_LOGGER_NAME).log(Level.SEVERE, null, ex);      
        }
    } 
    
    public Boolean getIsExecuteable()
    {
        return isExecuteable;
    }
    
    public Boolean getResuldado()
    {
        return g_result;
    }    
    
    public void setDirLogo(String p_dirlogo)
    {        
        g_dirlogo= p_dirlogo;
    }

    public String getDirLogo()
    {        
        return g_dirlogo;
    }

    
    /**
     * Same flow as baixar but for logo.gif, with no minimum-size check and image/gif as the only
     * accepted type.
     */
    public void baixarLogo()
    {
        String v_url="";

        g_updateapl.GravarLog("Download Passo 1",false);
        
        g_url= g_updateapl.getUrldownload();
        g_nomearqinstalador= "logo.gif";
        g_result= false;

        // When a logo folder is set, the last folder of the base URL is replaced by it. For base
        // "a/b/upd/" the scan starts at index 6, skipping the trailing slash, and stops at the
        // slash at index 3, giving "a/b/" plus "logos/" as "a/b/logos/".
        if(getDirLogo() != null)
        {
            int i;
            for(i= (g_url.length()-2); i>=0; i--)//achar a ultima pasta
            {
                if(g_url.charAt(i) == '/')
                    break;
            }

            // Returns without downloading when the only slash found is at index 0, leaving the
            // result false.
            if(i == 0)
                return;

            g_url= g_url.substring(0, i+1);
            g_url+= getDirLogo() + "/";
        }

        g_updateapl.mostraMensagem("Fazendo download do logo, Aguarde");      
        
        g_updateapl.GravarLog("Download Passo 2",false);

        String v_arqzip= DadosConfig.getPathArqUpdate() + g_nomearqinstalador;//arquivo logo
        File zipFile= new File(v_arqzip);
        if(zipFile.exists())
        {
            System.out.println("Zip antigo existe");
            if(zipFile.delete())
                System.out.println("Deletou zip antigo");
        }

        try
        {
            v_url= g_url + g_nomearqinstalador;
            
            g_updateapl.GravarLog("Download Passo 3",false);
            
            URL jarurl= new URL(v_url);                                                                         //Apl para download
            URLConnection urlc= jarurl.openConnection();
            urlc.setUseCaches(false);
            urlc.setDefaultUseCaches(false);

            String v_link= "Fazendo download do logo, " + v_url;
            g_updateapl.GravarLog(v_link, true);

            System.out.println(v_link);

            InputStream inst= urlc.getInputStream();
            int v_totLength= urlc.getContentLength();
            Converte cv= new Converte();

            int v_readlngth= 0;
            int v_position= 0;
            // With no declared length (-1) the whole stream is read at once by readAllBytes, and
            // the loop below is skipped because -1 minus 0 is not positive.
            byte[] readbytes= v_totLength < 0 ? inst.readAllBytes() : new byte[v_totLength];//guarda dados do logo

            while((v_totLength - v_position) > 0)
            {
                v_readlngth= inst.read(readbytes, v_position, v_totLength - v_position);
                if (v_readlngth < 0)
                    throw new IOException("Download incompleto");
                v_position+= v_readlngth;
                System.out.println("Tamanho total " + cv.converter(v_totLength));
            }

            String v_msg= "baixar logo: Download finalizado";
            System.out.println(v_msg);
            g_updateapl.GravarLog(v_msg, false);
            // Only image/gif responses are saved; other types are thrown as an invalid format.
            if(urlc.getContentType().equals("image/gif"))
            {
                if (urlc.getContentType().equals("application/octet-stream"))
                    isExecuteable= true;

                File jarf= new File(DadosConfig.getPathArqUpdate() + g_nomearqinstalador);
                if(jarf.exists())
                    jarf.delete();

                jarf.createNewFile();//cria o logo
                FileOutputStream fout= new FileOutputStream(jarf, true);
                DataOutputStream dout= new DataOutputStream(fout);
                dout.write(readbytes);
                dout.flush();
                dout.close();
                inst.close();

                String v_nome= v_url;
                String[] v_nomePedacos= v_nome.split("/");
                System.out.println("Link Servidor: " + v_nome);
                System.out.println("Ultimo pedaço: " + v_nomePedacos[v_nomePedacos.length-1]);

                g_result= true;
            }
            else
                throw new Exception("Arquivo com formato invalido");
        }
        catch(MalformedURLException ex)
        {
            System.out.println("URL não é valida");
            g_updateapl.GravarLog("baixar logo: " + ex.getMessage(), false);
        }
        catch(IOException ex)
        {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            g_updateapl.GravarLog("baixar logo: Arq. não econtrado, " + ex.getMessage(), false);
        }
        catch(Exception ex)
        {
            if ("Java heap space".equals(ex.getMessage()))
            {
                String v_msg= "Memoria insuficiente";
                g_updateapl.GravarLog("baixar logo: " + v_msg, false);
                System.out.println("Memoria insuficiente, feche alguns programas");
                g_updateapl.GravarLog("baixar logo: " + v_msg, false);
            }
            System.out.println("-" + ex.getMessage() + "-");
            g_updateapl.GravarLog("baixar logo: " + ex.getMessage(), false);
            Logger.getLogger(Logger.GLOBAL_LOGGER_NAME).log(Level.SEVERE, null, ex);
        }
    }
}
