/*
 * Checks the formatting, size conversion and encryption helpers of utils against fixed inputs and
 * outputs.
 */
package utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void formataEConverte() throws Exception {
        Formata v_formata = new Formata();
        // trataValor reads the digits as cents: 5 gives 0,05 and 123456789 gives 1.234.567,89,
        // with dots between thousands and a comma before the cents. Non-digits such as R$ are
        // dropped.
        assertEquals("0,05", v_formata.trataValor("5"));
        assertEquals("0,00", v_formata.trataValor(""));
        assertEquals("1.234,56", v_formata.trataValor("R$ 1234,56"));
        assertEquals("1.234.567,89", v_formata.trataValor("123456789"));
        // Only the last four digits of a 16-digit card stay visible; a 4-digit input gives an
        // empty string.
        assertEquals("************3456", v_formata.mascaraCartao("1234567890123456"));
        assertEquals("", v_formata.mascaraCartao("1234"));
        // A timestamp with fractional seconds becomes day/month/year order, and the fraction is
        // dropped.
        assertEquals("17/12/2026 10:20:30", Formata.FormataDataHora("2026-12-17 10:20:30.0"));
        // FormataPalavra keeps only the digits.
        assertEquals("123", Formata.FormataPalavra("a1b2c3"));
        assertEquals("linha" + System.getProperty("line.separator"), v_formata.ColocaSeparadorLinha("linha"));

        // Sizes step by 1024 and show two decimals with a dot: 1536 bytes is 1.50 KB.
        assertEquals("512.00 B", Converte.converter(512));
        assertEquals("1.50 KB", Converte.converter(1536));
        assertEquals("2.00 MB", Converte.converter(2 * 1024 * 1024));

        Criptografia v_cript = new Criptografia();
        // Only the round trip is checked, not the encrypted text itself.
        assertEquals("Dados de atualizacao 1.2", v_cript.decrypt(v_cript.encrypt("Dados de atualizacao 1.2")));
    }
}
