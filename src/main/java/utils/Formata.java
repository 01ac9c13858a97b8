package utils;

import dornevex.DadosConstantes;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Classe Para Tratamento Genérico de Strings.
 * 
 */
public class Formata {

    private DadosConstantes g_const = new DadosConstantes();

    /**
     * Trata o formato da data. Recebe a <b>data</b> no formato <i>yyyy-MM-dd hh:mm:ss</i> e formata
     * para <i>dd/mm/yyyy hh:mm:ss</i>.
     * 
     * @param tmp
     * @return data formatada
     */    
    public static String FormataDataHora(String tmp)
    {
        String []Lista = new String[100];
        String []Lista1 = new String[100];
        String []Lista2 = new String[100];

        String Data = "";

        Lista = tmp.split(" ");
        Lista1 = Lista[0].split("-");
        Lista2 = Lista[1].split(":"); 
        //dd/mm/yyyy hh:mm:ss
        Data = Lista1[2] + "/" + Lista1[1] + "/" + Lista1[0] + " " + Lista2[0] + ":" + Lista2[1]+ ":" + Lista2[2].substring(0, 2);
               
        return Data;
    }

    /**
     * Compara entrada. Recebe <b>char</b>.Retorna <b>True</b> ou <b>False</b> com base
     * se o valor é igual a 0,1,2,3,4,5,6,7,8 ou 9.<b>Numérico</b>.
     * @param Valor
     * @return boolean
     */
    public static boolean FormataEntrada(char Valor)
    {
        boolean flag        = false;
        final List permitidas = new ArrayList();
        
        permitidas.add("0");
        permitidas.add("1");
        permitidas.add("2");
        permitidas.add("3");
        permitidas.add("4");
        permitidas.add("5");
        permitidas.add("6");
        permitidas.add("7");
        permitidas.add("8");
        permitidas.add("9");

        for (Iterator i = permitidas.iterator(); i.hasNext();) {
            String tmp = (String) i.next();
            String tmp2 = "" + Valor;
            if (tmp.equals(tmp2)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * FormataPalavra <i>Recebe valores <b>numéricos</b> e montar uma string</i>.
     * @param Valor
     * @return String
     */   
    public static String FormataPalavra(String Valor)
    {
        String tmp = "";

            if (Valor.length() > 0)
            {
                for (int i = 0; i < Valor.length(); i++)
                {
                    char a = Valor.charAt(i);

                        if (FormataEntrada(a) == true)
                            tmp = tmp + a;
                 }
            }
        
        return tmp;
    }

     /**
     * Trata o valor passado. RECEBE o <b>valor</b> e o <b>separa</b> colocando em 
     * <i>milhar</i> com separador <i>"."</i> e os <i>centavos</i> com separador <i>","</i>
     * @param tmp
     * @return valor
     */
    public String trataValor(String tmp)
    {
        String ret      = "";
        String txt      = "";
        int tam_tmp     = tmp.length();


        for (int i = 0; i < tam_tmp; i++)
        {
            if (FormataEntrada(tmp.charAt(i)) == true)
                txt += tmp.charAt(i);
        }

        // sem zeros a esquerda; sem digitos vale zero
        txt = new BigInteger("0" + txt).toString();

        int tam = txt.length();

        //0,00
        if (tam == 1)
        {
            ret = "0,0" + txt;
        }else if (tam == 2)
        {
            ret = "0," + txt;
        }else if (tam == 3)
        {
            ret = txt.substring(0, 1) + "," + txt.substring(1, 3);
        }else if (tam == 4 || tam == 5)
        {
            ret = txt.substring(0, tam - 2) + "," + txt.substring(tam - 2, tam);
        }else if (tam == 6 || tam == 7 || tam == 8)
        {
            ret = txt.substring(0, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        }else if (tam == 9 || tam == 10 || tam == 11)
        {
            ret = txt.substring(0, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        }else if (tam == 12 || tam == 13 || tam == 14)
        {
            ret = txt.substring(0, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        }else if (tam == 15 || tam == 16 || tam == 17)
        {
            ret = txt.substring(0, tam - 14) + "." + txt.substring(tam - 14, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        }else if (tam == 18 || tam == 19 || tam == 20)
        {
            ret = txt.substring(0, tam - 17) + "." + txt.substring(tam - 17, tam - 14) + "." + txt.substring(tam - 14, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        }else if (tam == 21 || tam == 22 || tam == 23)
        {
            ret = txt.substring(0, tam - 20) + "." + txt.substring(tam - 20, tam - 17) + "." + txt.substring(tam - 17, tam - 14) + "." + txt.substring(tam - 14, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        }else
        {
            ret = txt.substring(0, tam - 23) + "." + txt.substring(tam - 23, tam - 20) + "." + txt.substring(tam - 20, tam - 17) + "." + txt.substring(tam - 17, tam - 14) + "." + txt.substring(tam - 14, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        }

        return ret;
    }

     /**
     * Mascara o número do cartão. RECEBE o <b>cartão</b> e o <b>mascara</b>, mantendo apenas os 4 últimos dígitos
     * @param cartao
     * @return String
     */   
    public String mascaraCartao(String cartao)
    {
        String ret = "";
        int tam = cartao.length();

        if(tam > 5)
            ret = "************" + cartao.substring(tam-4, tam);

        return ret;
    }

     /**
     * Mascara o CPF. RECEBE o <b>cpf</b> e o <b>mascara</b>, mantendo apenas os 4 últimos dígitos
     * @param cpf
     * @return String
     */   
    public String mascaraCpf(String cpf)
    {
        String ret = "";
        int tam = cpf.length();

        if(tam > 5)
            ret = "************" + cpf.substring(tam-4, tam);

        return ret;
    }

     /**
     * Formata data conforme necessidade.<i>Dois parâmetros</i> tipo de formatação e data a ser formatada, como segue:<br/>
     * <b>0</b> - dd/MM/yyyy HH:mm:ss<br/>
     * <b>1</b> - ddMMyyyy
     * @param p_tipo formato desejado
     * @param p_datahora dado a ser formatado (nulo usa a data atual)
     * @return String dado formatado
     */  
    public String GetDataHoraFormatada(int p_tipo, Date p_datahora) {
        String v_mascara = "";
        GregorianCalendar calendar = new GregorianCalendar();
        if (p_datahora == null){
            p_datahora = calendar.getTime();
        }
        switch(p_tipo) {
            case 0:
                        v_mascara   = "dd/MM/yyyy HH:mm:ss";
                    break;
            case 1:
                        v_mascara   = "ddMMyyyy";
                    break;
        }
        SimpleDateFormat formatador = new SimpleDateFormat(v_mascara);
        return formatador.format(p_datahora);
    }

     /**
     * Coloca separador de linha no final da string
     * 
     * @param p_linha linha a receber o separador
     * @return string com separador
     */
    public String ColocaSeparadorLinha(String p_linha) {
        return p_linha + DadosConstantes.SEPARADOR_LINHA;
    }
}
