package utils;

/**
 * Lança Exceções para Envio da Mensagem ao Usuário
 *
 */
public class ExceptionsWS extends Exception{
    private String[] g_ret = new String[3];
    
    /**
     * Construtor Padrão Para Lançamento de Exceções
     * 
     * @param p_ret Vetor de Mensagem
     */
    public ExceptionsWS(String[] p_ret){
        g_ret = p_ret;
    }

    /**
     * Construtor Padrão Para Tratamento de Erro
     */
    public ExceptionsWS(){
        g_ret = null;
    }
    
    /**
     * Construtor Com Mensagem Recebendo a MSG do Usuário, Desconsiderando o Código de Consulta Como Sucesso
     * 
     * @param p_msg Mensagem a Ser Assumida Como Resultado da Consulta
     */
    public ExceptionsWS(String p_msg){
        g_ret[0] = p_msg;
    }

    /**
     * Exibe a Mensagem Lançada
     * 
     * @return String com Todos Dados da Exceção e Erros
     */
    public String[] GetMsg(){
        return g_ret;
    }
}
