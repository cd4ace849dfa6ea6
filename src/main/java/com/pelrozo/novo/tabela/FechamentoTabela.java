/*
 * Draws a lottery number grid as a custom View laid out from the shared Global.tipo, and lets the
 * user pick numbers by tapping cells. The picks live in selecionado, one boolean per cell. onDraw
 * paints that array, onTouchEvent flips entries and calls invalidate, and the getters and the
 * setter turn it into or out of two-digit number strings. The cell size referencial is fixed in
 * the constructor and drives drawing, hit testing and the layout size the view gives itself.
 * Global.tipo must keep the same row and column counts while the view exists, since the array is
 * sized once but every loop reads the counts again.
 */
package com.pelrozo.novo.tabela;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;

public class FechamentoTabela extends View {

    /**
     * Indexed [row][column] and sized from Global.tipo at construction; true means the cell is
     * picked. Only setDezenasSelecionadas(null) swaps it for a fresh all-false array.
     */
    private boolean selecionado[][];
    /**
     * Side of one square cell in pixels, at most 33dp. Every drawing position and touch boundary
     * is a multiple of it.
     */
    private int referencial;

    /**
     * largura is the pixel width available; it is shared evenly among the columns and capped at
     * 33dp. Example: 1080px over 10 columns gives 108, but at density 3.0 conversor(33) is 99, so
     * cells are 99px. conversor can read resources here because super(context) has already run.
     */
    public FechamentoTabela(Context context, int largura) {
        super(context);
        selecionado = new boolean[Global.tipo.getLinhas()][Global.tipo.getColunas()];
        this.referencial = largura / Global.tipo.getColunas() > conversor(33) ? conversor(33) : largura
                / Global.tipo.getColunas();
    }

    /**
     * Repaints every cell on each pass. Picked cells get a solid square in the type's color with
     * white text, the others only an outline with dark text. Each cell is labelled with the
     * running count aux, padded to two digits, so with 10 columns row 1, column 2 reads 13.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outline and fill use the same 1dp stroke, so picked and unpicked squares have the same
        // outer size.
        Paint paintContorno = new Paint();
        paintContorno.setColor(Global.tipo.getCor());
        paintContorno.setStyle(Paint.Style.STROKE);
        paintContorno.setStrokeWidth(conversor(1));

        Paint paintFundoEscuro = new Paint();
        paintFundoEscuro.setColor(Global.tipo.getCor());
        paintFundoEscuro.setStyle(Paint.Style.FILL_AND_STROKE);
        paintFundoEscuro.setStrokeWidth(conversor(1));

        Paint paintTextoEscuro = new Paint();
        paintTextoEscuro.setColor(0xff222222);
        paintTextoEscuro.setStyle(Paint.Style.FILL);
        paintTextoEscuro.setAntiAlias(true);
        paintTextoEscuro.setTypeface(Typeface.MONOSPACE);
        // Text is half a cell tall; referencial / 2 is integer division, so 99 gives 49.
        paintTextoEscuro.setTextSize(referencial / 2);

        Paint paintTextoClaro = new Paint();
        paintTextoClaro.setColor(0xffffffff);
        paintTextoClaro.setStyle(Paint.Style.FILL);
        paintTextoClaro.setAntiAlias(true);
        paintTextoClaro.setTypeface(Typeface.MONOSPACE);
        paintTextoClaro.setTextSize(referencial / 2);

        int aux = 0;

        // DIADESORTE uses the same cell drawing, plus a row cut-off after the cell numbered 31.
        if (Global.tipo == Tipos.DIADESORTE) {
            for (int yy = 0; yy < Global.tipo.getLinhas(); yy++) {
                for (int xx = 0; xx < Global.tipo.getColunas(); xx++) {
                    aux++;
                    if (selecionado[yy][xx] == true) {
                        // Squares are shifted 1dp right and down so the stroke on the top and left
                        // edges stays inside the view. With referencial 99 and 1dp = 3px, column 2
                        // spans x 201 to 300.
                        canvas.drawRect(xx * referencial + conversor(1), yy * referencial
                                        + conversor(1), xx * referencial + referencial + conversor(1), yy
                                        * referencial + referencial + conversor(1), paintFundoEscuro
                        );
                        // The label starts a fifth of a cell from the left edge, and its baseline
                        // sits 1.3 fifths above the square's bottom. With referencial 99, 99 / 5
                        // is 19, so x is the cell left + 19 + 1dp and the baseline is 24.7px above
                        // the drawn bottom.
                        canvas.drawText((aux < 10 ? "0" : "") + aux, (xx * referencial + ((referencial / 5) + conversor(1))), (yy * referencial + referencial - (referencial / 5) * 1.3f + conversor(1)), paintTextoClaro);
                    } else {
                        canvas.drawRect(xx * referencial + conversor(1), yy * referencial
                                        + conversor(1), xx * referencial + referencial + conversor(1), yy
                                        * referencial + referencial + conversor(1), paintContorno
                        );
                        canvas.drawText((aux < 10 ? "0" : "") + aux, (xx * referencial + ((referencial / 5) + conversor(1))), (yy * referencial + referencial - (referencial / 5) * 1.3f + conversor(1)), paintTextoEscuro);
                    }
                    // break leaves only the inner loop. On later rows aux is already above 31, so
                    // this test cannot match again.
                    if (aux == 31)
                        break;
                }
            }
        } else {
            // Other types number and paint every cell of the grid in reading order.
            for (int yy = 0; yy < Global.tipo.getLinhas(); yy++) {
                for (int xx = 0; xx < Global.tipo.getColunas(); xx++) {
                    aux++;
                    if (selecionado[yy][xx] == true) {
                        canvas.drawRect(xx * referencial + conversor(1), yy * referencial
                                        + conversor(1), xx * referencial + referencial + conversor(1), yy
                                        * referencial + referencial + conversor(1), paintFundoEscuro
                        );
                        canvas.drawText((aux < 10 ? "0" : "") + aux, (xx * referencial + ((referencial / 5) + conversor(1))), (yy * referencial + referencial - (referencial / 5) * 1.3f + conversor(1)), paintTextoClaro);
                    } else {
                        canvas.drawRect(xx * referencial + conversor(1), yy * referencial
                                        + conversor(1), xx * referencial + referencial + conversor(1), yy
                                        * referencial + referencial + conversor(1), paintContorno
                        );
                        canvas.drawText((aux < 10 ? "0" : "") + aux, (xx * referencial + ((referencial / 5) + conversor(1))), (yy * referencial + referencial - (referencial / 5) * 1.3f + conversor(1)), paintTextoEscuro);
                    }
                }
            }
        }
        // Sizes the view to the grid plus 2dp, which leaves room for the 1dp shift and the stroke
        // past the last row and column.
        // Only a new size is set, because setting it asks for a layout and so for another draw.
        int largura = referencial * Global.tipo.getColunas() + conversor(2), altura = referencial * Global.tipo.getLinhas() + conversor(2);
        if (getLayoutParams() == null || getLayoutParams().width != largura || getLayoutParams().height != altura)
            super.setLayoutParams(new LinearLayout.LayoutParams(largura, altura));
    }

    /**
     * Acts only on ACTION_UP. The lift point is compared with each cell's square, measured from
     * the view origin without the 1dp drawing shift, and a match toggles that cell. With
     * referencial 99, a lift at (250, 120) hits row 1, column 2. The result of View.onTouchEvent
     * is returned unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int yy = 0; yy < Global.tipo.getLinhas(); yy++) {
                for (int xx = 0; xx < Global.tipo.getColunas(); xx++) {
                    if (event.getY() >= (yy * referencial)
                            && event.getY() < ((yy + 1) * referencial)
                            && event.getX() >= (xx * referencial)
                            && event.getX() < ((xx + 1) * referencial)) {
                        if (Global.tipo == Tipos.DIADESORTE) {
                            // The number under the finger is row * 10 + column + 1, so cells from
                            // 32 on do not flip; row 3, column 1 gives 32.
                            int numero = (yy * 10 + xx + 1);
                            if (numero <= 31) {
                                colocarCorTabela(yy, xx);
                            }
                        } else {
                            colocarCorTabela(yy, xx);
                        }
                        // Atualiza a tela
                        invalidate();
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Flips one entry of selecionado; the indices come from the touch loop and are always inside
     * the grid.
     */
    private void colocarCorTabela(int yy, int xx) {
        if (selecionado[yy][xx] == true)
            selecionado[yy][xx] = false;
        else
            selecionado[yy][xx] = true;
    }

    /**
     * Counts the true cells over the whole grid. getDezenasSelecionadas sizes its result with this
     * count, so both must walk the same dimensions.
     */
    public int getQtdeSelecionadas() {
        int aux = 0;
        for (int yy = 0; yy < Global.tipo.getLinhas(); yy++) {
            for (int xx = 0; xx < Global.tipo.getColunas(); xx++) {
                if (selecionado[yy][xx] == true)
                    aux++;
            }
        }
        return aux;
    }

    /**
     * Returns the picked numbers as strings in row-major order, with a leading zero below 10. An
     * empty selection yields a zero-length array.
     */
    public String[] getDezenasSelecionadas() {
        String[] dezenas = new String[getQtdeSelecionadas()];
        int num = 0;

        // LOTOFACIL numbers its cells row * 5 + column + 1, spelled out row by row. Row 1, column
        // 4 is the only two-digit value in the first two rows, hence the literal "10". Row 3,
        // column 2 gives 18.
        if (Global.tipo == Tipos.LOTOFACIL) {

            for (int yy = 0; yy < Global.tipo.getLinhas(); yy++) {
                for (int xx = 0; xx < Global.tipo.getColunas(); xx++) {
                    if (selecionado[yy][xx] == true) {
                        switch (yy) {
                            case 0:
                                dezenas[num] = "0" + (xx + 1);
                                break;
                            case 1:
                                if (xx == 4)
                                    dezenas[num] = "10";
                                else
                                    dezenas[num] = "0" + (xx + 6);
                                break;
                            case 2:
                                dezenas[num] = "" + (xx + 11);
                                break;
                            case 3:
                                dezenas[num] = "" + (xx + 16);
                                break;
                            case 4:
                                dezenas[num] = "" + (xx + 21);
                                break;
                        }
                        num++;
                    }
                }
            }
            return dezenas;
        }

        // Other types read a cell as row * 10 + column + 1, the inverse of the parsing in
        // setDezenasSelecionadas; row 2, column 4 gives "25".
        for (int yy = 0; yy < Global.tipo.getLinhas(); yy++) {
            for (int xx = 0; xx < Global.tipo.getColunas(); xx++) {
                if (selecionado[yy][xx] == true) {
                    int numero = (yy * 10 + xx + 1);
                    dezenas[num] = (numero < 10 ? "0" : "") + numero;
                    num++;
                }
            }
        }

        return dezenas;
    }

    /**
     * Marks each given number as picked without clearing cells that are already set; null clears
     * the whole grid instead. Each string must parse as an integer, or Integer.parseInt throws
     * NumberFormatException. Both paths end with invalidate so the grid is redrawn.
     */
    public void setDezenasSelecionadas(String[] dezenas) {

        if (Global.tipo == Tipos.LOTOFACIL) {

            if (dezenas != null) {

                for (int yy = 0; yy < dezenas.length; yy++) {

                    int resp = Integer.parseInt(dezenas[yy]);

                    // Maps 1 to 25 onto row (n - 1) / 5 and column (n - 1) % 5, for example 18 to
                    // [3][2]. Values outside that range match no case and are ignored.
                    switch (resp) {
                        case 1:
                            selecionado[0][0] = true;
                            break;
                        case 2:
                            selecionado[0][1] = true;
                            break;
                        case 3:
                            selecionado[0][2] = true;
                            break;
                        case 4:
                            selecionado[0][3] = true;
                            break;
                        case 5:
                            selecionado[0][4] = true;
                            break;
                        case 6:
                            selecionado[1][0] = true;
                            break;
                        case 7:
                            selecionado[1][1] = true;
                            break;
                        case 8:
                            selecionado[1][2] = true;
                            break;
                        case 9:
                            selecionado[1][3] = true;
                            break;
                        case 10:
                            selecionado[1][4] = true;
                            break;
                        case 11:
                            selecionado[2][0] = true;
                            break;
                        case 12:
                            selecionado[2][1] = true;
                            break;
                        case 13:
                            selecionado[2][2] = true;
                            break;
                        case 14:
                            selecionado[2][3] = true;
                            break;
                        case 15:
                            selecionado[2][4] = true;
                            break;
                        case 16:
                            selecionado[3][0] = true;
                            break;
                        case 17:
                            selecionado[3][1] = true;
                            break;
                        case 18:
                            selecionado[3][2] = true;
                            break;
                        case 19:
                            selecionado[3][3] = true;
                            break;
                        case 20:
                            selecionado[3][4] = true;
                            break;
                        case 21:
                            selecionado[4][0] = true;
                            break;
                        case 22:
                            selecionado[4][1] = true;
                            break;
                        case 23:
                            selecionado[4][2] = true;
                            break;
                        case 24:
                            selecionado[4][3] = true;
                            break;
                        case 25:
                            selecionado[4][4] = true;
                            break;
                    }
                }
                invalidate();
            } else {

                // Clearing allocates a new all-false array using the current type's counts.
                selecionado = null;
                selecionado = new boolean[Global.tipo.getLinhas()][Global.tipo.getColunas()];
                invalidate();
            }

        } else {

            if (dezenas != null) {

                for (int yy = 0; yy < dezenas.length; yy++) {

                    // The number minus one is written as two digits: the first digit is the row
                    // and the second the column. "25" becomes 24, so cell [2][4]; "7" becomes
                    // "06", so cell [0][6]. Inputs must lie between 1 and rows * 10 and fall
                    // inside the grid.
                    int resp = Integer.parseInt(dezenas[yy]) - 1;
                    String sub = (resp < 10 ? "0" : "") + resp;
                    selecionado[Integer.parseInt("" + sub.charAt(0))][Integer.parseInt("" + sub.charAt(1))] = true;

                }

                invalidate();

            } else {
                selecionado = null;
                selecionado = new boolean[Global.tipo.getLinhas()][Global.tipo.getColunas()];
                invalidate();
            }
        }
    }

    /**
     * Converts dp to whole pixels. It scales by the screen density and adds 0.5 before the cast
     * truncates, which rounds positive values to the nearest pixel. 33dp at density 2.625 is
     * 86.625, plus 0.5 gives 87.
     */
    public int conversor(int valor) {
        return (int) ((valor * getResources().getDisplayMetrics().density) + 0.5f);
    }
}
