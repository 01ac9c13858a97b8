/*
 * Stand-in for the store's update web service (the "uraweb" server), which cannot be had here.
 * Not part of the product: it answers the update query on 127.0.0.1 and serves the update files.
 *
 * Uso: java stubs/ServidorUpdate.java <porta> <pasta> <codigoloja> <senha>
 *   POST (any path): reads the uraweb request; answers with the newest installer found in
 *        <pasta>/arquivos/ (POSVirtual_<versao>.zip or .exe) as p_strcupom "<url>#<nome>".
 *   GET: serves the files under <pasta>.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServidorUpdate {

    static int porta;
    static File pasta;
    static String codigoLoja;
    static String senha;
    static final AtomicInteger nsu = new AtomicInteger();

    public static void main(String[] args) throws Exception {
        porta = Integer.parseInt(args[0]);
        pasta = new File(args[1]);
        codigoLoja = args[2];
        senha = args[3];
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/", ServidorUpdate::atende);
        servidor.start();
        System.out.println("ServidorUpdate em http://127.0.0.1:" + porta + "/uraweb, pasta " + pasta);
    }

    static void atende(HttpExchange troca) {
        try {
            if (troca.getRequestMethod().equals("POST")) {
                byte[] corpo = consulta(troca.getRequestBody().readAllBytes()).getBytes("ISO-8859-1");
                responde(troca, "text/xml; charset=ISO-8859-1", corpo);
                return;
            }
            File arquivo = new File(pasta, troca.getRequestURI().getPath());
            if (!arquivo.isFile()) {
                troca.sendResponseHeaders(404, -1);
                return;
            }
            String nome = arquivo.getName();
            String tipo = nome.endsWith(".zip") ? "application/zip"
                    : nome.endsWith(".gif") ? "image/gif" : "application/octet-stream";
            responde(troca, tipo, Files.readAllBytes(arquivo.toPath()));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            troca.close();
        }
    }

    static void responde(HttpExchange troca, String tipo, byte[] corpo) throws Exception {
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(200, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }

    static String consulta(byte[] pedido) throws Exception {
        Element uraweb = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(pedido)).getDocumentElement();
        if (!codigoLoja.equals(tag(uraweb, "p_codloja")) || !senha.equals(tag(uraweb, "p_senha"))) {
            return resposta("-1", "", "Loja ou senha invalida");
        }
        if (!"17".equals(tag(uraweb, "p_codcons"))) {
            return resposta("-1", "", "Consulta desconhecida");
        }
        String instalador = maisNovo(new File(pasta, "arquivos").list());
        if (instalador == null) {
            return resposta("-1", "", "Nenhum instalador disponivel");
        }
        return resposta("0", "http://127.0.0.1:" + porta + "/arquivos/#" + instalador, "Atualizacao disponivel");
    }

    static String tag(Element elemento, String nome) {
        NodeList lista = elemento.getElementsByTagName(nome);
        return lista.getLength() == 0 ? null : lista.item(0).getTextContent();
    }

    static String maisNovo(String[] nomes) {
        String melhor = null;
        for (String nome : nomes == null ? new String[0] : nomes) {
            if (nome.matches("POSVirtual_[0-9]+(\\.[0-9]+)*\\.(zip|exe)")
                    && (melhor == null || comparaVersao(versao(nome), versao(melhor)) > 0)) {
                melhor = nome;
            }
        }
        return melhor;
    }

    static String versao(String nome) {
        return nome.substring(nome.indexOf('_') + 1, nome.length() - 4);
    }

    static int comparaVersao(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int nb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (na != nb) {
                return Integer.compare(na, nb);
            }
        }
        return 0;
    }

    static String resposta(String resultado, String cupom, String mensagem) {
        return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><uraweb>"
                + "<p_result>" + resultado + "</p_result>"
                + "<p_codresp>" + resultado + "</p_codresp>"
                + "<p_desctrans>" + mensagem + "</p_desctrans>"
                + "<p_nsu_redetx>" + String.format("%06d", nsu.incrementAndGet()) + "</p_nsu_redetx>"
                + "<p_strcupom>" + cupom + "</p_strcupom>"
                + "<p_descmens>" + mensagem + "</p_descmens>"
                + "<p_data>" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "</p_data>"
                + "</uraweb>";
    }
}
