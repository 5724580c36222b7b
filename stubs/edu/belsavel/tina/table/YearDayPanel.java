/*
 * Stand-in for the tina framework's year and day field: not the real thing. A label and a text
 * field holding a date as yyyy.ddd.
 */
package edu.belsavel.tina.table;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A field for a date given as year and day of year.
 */
public class YearDayPanel extends JPanel {

    private final JTextField fField = new JTextField(8);

    /**
     * Makes the panel with its label.
     */
    public YearDayPanel(String iLabel) {
        add(new JLabel(iLabel));
        add(fField);
    }

    /** @return the date entered, or null when empty or not yyyy.ddd */
    public Date getDate() {
        try {
            return format().parse(fField.getText().trim());
        } catch (ParseException iEx) {
            return null;
        }
    }

    /** Shows the date, or clears the field for null. */
    public void setDate(Date iDate) {
        fField.setText(iDate == null ? "" : format().format(iDate));
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat l = new SimpleDateFormat("yyyy.DDD");
        l.setLenient(false);
        return l;
    }
}
