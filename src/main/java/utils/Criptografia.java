package utils;

import com.sun.crypto.provider.SunJCE;

import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Classe Para Criptografar e Descriptografar Dados
 */
public class Criptografia {

    private static SecretKeySpec key_privada_data ;
    private static SecretKeySpec key_privada_texto;
    private static Cipher cipher;
    private static String key_texto = "CHANGEME" ;
    private static String CRIPTO_TIPO = "DES" ;

    /**
     * Construtor da Classe - Cria as Chaves Privadas 
     */
    public Criptografia() throws Exception {
        // Colocando a lib JCE no provider da JVM
        Provider sunJce = new SunJCE();
        Security.addProvider(sunJce);

        cipher = Cipher.getInstance(CRIPTO_TIPO);
        key_privada_texto = new SecretKeySpec(key_texto.getBytes(), CRIPTO_TIPO);

        Date agora = new Date();
        SimpleDateFormat formata = new SimpleDateFormat("ddMMyyyy");
        String key_data =  formata.format(agora) ;

        // Criando chave de criptografia através da data
        key_privada_data = new SecretKeySpec(key_data.getBytes(), CRIPTO_TIPO);
    }

    /** Encrypt 
     * 
     * @param limpa String a Ser Criptografada
     * @return String Criptografada
     * @throws Exception 
     */
    public String encrypt(String limpa) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, key_privada_data);
        return new String(cipher.doFinal(limpa.getBytes()), "ISO-8859-1");
    }
 
    /** Decrypt
     * 
     * @param criptografada String Criptografada
     * @return String a Descriptografada
     * @throws Exception 
     */
    public String decrypt(String criptografada) throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, key_privada_data);
        return new String(cipher.doFinal(criptografada.getBytes("ISO-8859-1"))) ;
    }


    /**
     * Encryption
     * 
     * @param limpa String a Ser Criptografada
     * @return String Criptografada
     * @throws Exception 
     */
    public String encryptString (String limpa) throws Exception
    {
        if (limpa == null){
            return null;
        }
            /* Encode the string into bytes using utf-8 */
            byte[] utf8 = limpa.getBytes("UTF8");

            /* Encrypt */
            cipher.init(Cipher.ENCRYPT_MODE,key_privada_texto);
            byte[] crip = cipher.doFinal(utf8);

            /* Encode bytes to base64 to get a string */
            return Base64.getEncoder().encodeToString(crip);
    }
    

    /**
     * Decryption
     * 
     * @param criptografada String Criptografada
     * @return String a Descriptografada
     * @throws Exception 
     */
    public String decryptString (String criptografada) throws Exception
    {
        if (criptografada == null){
            return null;
        }
        /* Decode base64 to get bytes */
        byte[] dec = Base64.getMimeDecoder().decode(criptografada);
        /* Decrypt */
        cipher.init(Cipher.DECRYPT_MODE, key_privada_texto);
        byte[] utf8 = cipher.doFinal(dec);
        /* Decode using utf-8 */
        return new String(utf8, "UTF8");
    }
}
