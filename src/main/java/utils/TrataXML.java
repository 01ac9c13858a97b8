package utils;

import dornevex.DadosConstantes;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Classe com Metódos Para Tratar os Conteúdos Recebidos e Enviados no XML.
 */
public class TrataXML {
    // Variavel para montar a string XML
    String g_strxml;
    String g_crlf;

    /**
     * Construtor Padrão
     */
    public TrataXML(){
        DadosConstantes g_const = new DadosConstantes();
        g_crlf = g_const.SEPARADOR_LINHA;
        g_crlf = "";
        g_strxml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + g_crlf;
        g_strxml += "<uraweb xmlns=\"\">" + g_crlf;
    }


    /**
     * Retorna a String XML Montada.
     * 
     * @return String no formato XML
     */
    public String GetStrxml() {
        return g_strxml;
    }

    /**
     * Finaliza XML Final.
     */
    public void Finaliza() {
        g_strxml += "</uraweb>" + g_crlf;
    }
    
    /**
     * Montando o XML.
     * 
     * @param p_tag Tag utilizada no XML
     * @param p_valor Valor definido a ser setado no XML
     */
    public void SetDados(String p_tag, String p_valor){
        String v_valor = p_valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        g_strxml += "<" + p_tag + ">" + v_valor + "</" + p_tag + ">" + g_crlf;
    }
 
    // Metodo utilizado para pegar o valor de uma tag do XML
    private String PegaValor(Element p_elem, String p_tagName) {
        try
        {
            NodeList nl = p_elem.getElementsByTagName(p_tagName);
            return nl.item(0).getChildNodes().item(0).getNodeValue();
        }
        catch(Exception ex) {
            return null;
        }
    }


    /**
     * Extrai os valores das tags de retorno do XML para o vetor informado.
     * 
     * @param p_strxml String no formato XML
     * @param p_retorno Vetor que recebe os valores extraídos
     */
    public void PegaValoresXml(String p_strxml, String[] p_retorno) {
        try {
            // Criando Aparato para tratar String do XML
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(p_strxml)));
            // Extraindo dados referentes à tag uraweb
            Element elem = doc.getDocumentElement();

            p_retorno[0] = PegaValor(elem,"p_result");
            p_retorno[1] = PegaValor(elem,"p_codresp");
            p_retorno[2] = PegaValor(elem,"p_desctrans");
            p_retorno[3] = PegaValor(elem,"p_nsu_redetx");
            p_retorno[4] = PegaValor(elem,"p_strcupom");
            p_retorno[5] = PegaValor(elem,"p_descmens");
            p_retorno[6] = PegaValor(elem,"p_data");

        } catch(SAXException ex) {
            System.out.println("SAX exception");
        } catch(IOException ex) {
                    System.out.println("IO exception");
        } catch (ParserConfigurationException ex) {
                    System.out.println("Parser exception");
        } catch (Exception ex) {
                    System.out.println("Exception XML DOM");
        }
    }
}
