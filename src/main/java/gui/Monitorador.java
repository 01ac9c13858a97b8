/*
 * Shows the application's messages in a Swing window as rows of a one-column, read-only table.
 * Once DadosConstantes.MAX_LINHA_MONITOR rows are reached, the oldest row is dropped for each new
 * one. The constructor keeps the controlling UpdateApl, builds the components, and then sets the
 * icon and position. The "Log" button opens the log file named by UpdateApl in an external editor.
 * The "Fechar" button hides the window and asks UpdateApl to finish the application.
 */
package gui;

import dornevex.DadosConstantes;
import dornevex.UpdateApl;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 * Implementação da Interface de Registros gerados pela Aplicação
 */
public class Monitorador extends JFrame {

    private Component frame;
    private String g_nomearqlog;
    private UpdateApl g_updateapl = null;
    /**
     * Counts the rows added through setLinha and stops growing at the maximum, so it matches the
     * table's row count only while no other code adds or removes rows.
     */
    private int g_idx = 0;
    
    /**
     * Construtor da Interface
     * 
     * @param p_updateapl Aplicação que controla a interface
     */
    public Monitorador(UpdateApl p_updateapl) {
        // Stored before anything else because the button handlers and GetNomeArqLog call into it;
        // a null here makes those calls throw NullPointerException.
        g_updateapl = p_updateapl;
        initComponents();
                
        // The icon is looked up from the classpath root, so the gif must be packaged under the
        // imagens folder.
        Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/imagens/x.gif"));
        setIconImage(image);
        // Runs after pack() so the final size is known; the window is not yet showing, so Swing
        // centres it on the screen.
        setLocationRelativeTo(this);
    }


    /**
     * Carrega os Componentes da Interface
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        btLog = new JButton();
        btFechar = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        // Closing through the title bar only disposes the window and does not call FinalizaApl,
        // unlike the Fechar button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Monitorador");
        btLog.setText("Log");
        // mouseClicked fires only for a press and release at the same spot, so activating the
        // button from the keyboard does not trigger this handler.
        btLog.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btLogMouseClicked(evt);
            }
        });

        btFechar.setText("Fechar");
        btFechar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btFecharMouseClicked(evt);
            }
        });
        // This action listener's body is empty, so all of the closing logic runs from the mouse
        // handler above.
        btFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(156, Short.MAX_VALUE)
                .addComponent(btLog, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btFechar)
                .addGap(179, 179, 179))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btFechar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btLog, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jTable1.setModel(new DefaultTableModel(
                new Object[][] {

                },
                new String[] {
                    "Mensagem"
                }
                            ){
                                // Indexed by column; the model has only column 0 and it is false,
                                // so no cell can be edited.
                                boolean[] canEdit = new boolean [] {
                                    false
                                    };

                                public boolean isCellEditable(int rowIndex, int columnIndex) {
                                    return canEdit [columnIndex];
                                }
                            });
        jTable1.setRowSelectionAllowed(false);
        jScrollPane1.setViewportView(jTable1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // Sizes the window from the preferred sizes, which include a 474 by 239 table area plus
        // the button panel and gaps.
        pack();
    }//GEN-END:initComponents

    private void btLogMouseClicked(MouseEvent evt) {//GEN-FIRST:event_btLogMouseClicked
        // The path is resolved once so that both editor attempts open the same file.
        String v_NomeArqLog = GetNomeArqLog().getAbsolutePath();
        try {
            // The array form passes a path containing spaces as one argument. If notepad cannot be
            // started, exec throws and emacs is tried; if that also fails, only a stack trace is
            // printed.
            Runtime.getRuntime().exec(new String[]{"notepad", v_NomeArqLog});
        } catch (Exception ex) {
            try {
                Runtime.getRuntime().exec(new String[]{"emacs", v_NomeArqLog});
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }//GEN-LAST:event_btLogMouseClicked

    private void btFecharMouseClicked(MouseEvent evt) {//GEN-FIRST:event_btFecharMouseClicked
        // The window is hidden first and then the controlling application is told to finish.
        this.setVisible(false);
        g_updateapl.FinalizaApl();
    }//GEN-LAST:event_btFecharMouseClicked

    private void btFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
    }//GEN-LAST:event_btFecharActionPerformed

    /**
     * Para inserir um nova linha na Janela de Registros (Tabela de Informações)
     * 
     * @param Texto Mensagem a ser exibida
     */
    public synchronized void setLinha(String Texto) {
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        // Example with a maximum of 3: after three calls g_idx is 3, so a fourth call removes row
        // 0 and appends the new text, leaving three rows while g_idx stays at 3.
        if (g_idx == DadosConstantes.MAX_LINHA_MONITOR) {
            model.removeRow(0);
        } else {
            g_idx++;
        }
        model.addRow(new Object[]{Texto});
    }


    /**
     * Retorna o Arquivo de Log
     * 
     * @return Arquivo de Log Gerado
     */
    public File GetNomeArqLog() {
        // The File is fetched from UpdateApl on every call rather than kept here, so each click
        // uses whatever name UpdateApl currently reports.
        return g_updateapl.getNomeArqLog();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btFechar;
    private javax.swing.JButton btLog;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    // End of variables declaration//GEN-END:variables
}
