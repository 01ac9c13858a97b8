package utils;

import java.text.DecimalFormat;

/**
 * Classe Responsável por Converter Medidas de Tamanho de Arquivos
 */
public class Converte {

    private static String[] g_array = {"B", "KB", "MB", "GB", "TB"};

  /**
   * <b>.converter</b> método para Converter e Retornar o Número em Byte
   * para a Sua Respectiva Medida em KB, MB, GB e TB conforme a necessidade.
   *
   * @param p_valor
   * @return String
   */
  public static String converter( long p_valor ) {
    String[] powerOfByte = { "B", "KB", "MB", "GB", "TB" };
    /* Inicializa a Potência */
    int v_potencia = 0, v_proxima = v_potencia;

    /* Testa Para Qual Potência a Divisão é Melhor. Valores abaixo de 1 byte ficam em B. */
    boolean v_testaPotenciaActual, v_testaPotenciaSeguinte;
    do {
      v_proxima = v_potencia + 1;
      v_testaPotenciaActual = v_potencia == 0 || Math.pow( 2, ( v_potencia * 10 ) ) <= p_valor;
      v_testaPotenciaSeguinte = p_valor < Math.pow( 2, ( v_proxima * 10 ) );
      v_potencia++;
    } while( !( v_testaPotenciaActual && v_testaPotenciaSeguinte ) );

    v_potencia--;

    DecimalFormat myFormatter = new DecimalFormat( "##.00" );
    String v_valorFinal = myFormatter.format( p_valor / Math.pow( 2, ( v_potencia * 10 ) ) ) + " " + powerOfByte[v_potencia];

    v_valorFinal = v_valorFinal.replace( ",", "." );
    return v_valorFinal;
  }
}
