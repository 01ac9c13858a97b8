/*
 * Adds one more line than DadosConstantes.MAX_LINHA_MONITOR to a Monitorador. Through the JTable
 * found in its window, it checks that the oldest line was dropped.
 */
package gui;

import static org.junit.Assert.assertEquals;

import dornevex.DadosConstantes;
import dornevex.UpdateApl;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;

import org.junit.Test;

public class MonitoradorTest {

    /**
     * A depth-first search of the component tree that returns the first JTable it meets, or null
     * if there is none. Components that are not containers have no children to visit.
     */
    private static JTable tabela(Component p_comp) {
        if (p_comp instanceof JTable) {
            return (JTable) p_comp;
        }
        for (Component v_filho : p_comp instanceof Container ? ((Container) p_comp).getComponents() : new Component[0]) {
            JTable v_tabela = tabela(v_filho);
            if (v_tabela != null) {
                return v_tabela;
            }
        }
        return null;
    }

    @Test
    public void mantemNoMaximoMaxLinhaMonitorDescartandoAsMaisAntigas() {
        Monitorador v_monitor = new Monitorador(new UpdateApl());
        for (int i = 0; i <= DadosConstantes.MAX_LINHA_MONITOR; i++) {
            v_monitor.setLinha("linha " + i);
        }
        JTable v_tabela = tabela(v_monitor.getContentPane());
        assertEquals(DadosConstantes.MAX_LINHA_MONITOR, v_tabela.getRowCount());
        assertEquals("linha 1", v_tabela.getValueAt(0, 0));
    }
}
