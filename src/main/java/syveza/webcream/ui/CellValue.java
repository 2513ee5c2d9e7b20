/*
 * Holds one text string given at construction and returns it unchanged.
 */
package syveza.webcream.ui;

public class CellValue
{
    String text;
    public CellValue(String text) {this.text = text;}

    public String getText()
    {
        return text;
    }
}
