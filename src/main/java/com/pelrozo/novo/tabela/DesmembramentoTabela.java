/*
 * Draws an interactive grid of numbered cells for the game held in Global.tipo, where every cell
 * carries a state code from 0 to 4 shown as an outline or one of four fill colours. The
 * constructor sizes the state array from the game's rows and columns and fixes the cell side in
 * pixels. onDraw and onTouchEvent both read that grid and cell size: a tap on a cell cycles its
 * code and redraws. getDezenasSelecionadas and setDezenasSelecionadas translate between cells and
 * two-digit number strings per code, and getQtdeSelecionadas counts cells with any non-zero code.
 */
package com.pelrozo.novo.tabela;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;

import java.util.ArrayList;

public class DesmembramentoTabela extends View {
    /**
     * Side of one square cell in pixels: the smaller of the per-column share of the given width
     * and 33dp. Drawing, text size, hit testing and the view size all derive from it.
     */
    private int referencial;
    /**
     * State code per cell, indexed [row][column]. 0 is unmarked, and 1 to 4 select the green, red,
     * blue and yellow fills.
     */
    private int[][] selecionado;

    public DesmembramentoTabela(Context context, int width) {
        super(context);
        selecionado = new int[Global.tipo.getLinhas()][Global.tipo.getColunas()];
        // With a width of 1080px, 5 columns and density 2.625, 1080 / 5 = 216 exceeds
        // conversor(33) = 87, so cells are 87px.
        referencial = ((width / Global.tipo.getColunas()) > conversor(33) ? conversor(33) : (width / Global.tipo.getColunas()));
    }

    @Override
    protected  void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is 1dp, matching the 1dp shift applied to every cell so the left and
        // top borders are not cut off at the view edge.
        Paint bordas = new Paint();
        bordas.setColor(Global.tipo.getCor());
        bordas.setStyle(Paint.Style.STROKE);
        bordas.setStrokeWidth(conversor(1));

        Paint verde = new Paint();
        verde.setColor(0xff94e389);
        verde.setStyle(Paint.Style.FILL);

        Paint vermelho = new Paint();
        vermelho.setColor(0xfff7917c);
        vermelho.setStyle(Paint.Style.FILL);

        Paint azul = new Paint();
        azul.setColor(0xff59a5f7);
        azul.setStyle(Paint.Style.FILL);

        Paint amarelo = new Paint();
        amarelo.setColor(0xfff7d06f);
        amarelo.setStyle(Paint.Style.FILL);

        Paint preto = new Paint();
        preto.setColor(0xff222222);
        preto.setStyle(Paint.Style.FILL);
        preto.setAntiAlias(true);
        preto.setTypeface(Typeface.MONOSPACE);
        // Integer division: a cell of 87px gives text of size 43.
        preto.setTextSize(referencial / 2);

        Paint branco = new Paint();
        branco.setColor(Color.WHITE);
        branco.setStyle(Paint.Style.FILL);
        branco.setAntiAlias(true);
        branco.setTypeface(Typeface.MONOSPACE);
        branco.setTextSize(referencial / 2);

        String texto;
        // w is the running cell number in row-major order, starting at 1 for the top-left cell.
        int i, j, w = 0;
        // For this game only the first 31 cells are drawn and numbered.
        if(Global.tipo == Tipos.DIADESORTE){
            for (i = 0; i < Global.tipo.getLinhas(); i++) {
                for (j = 0; j < Global.tipo.getColunas(); j++) {
                    w++;
                    switch (selecionado[i][j]) {
                        case 0:
                            // Unmarked cells get only the outline and dark text, while codes 1 to
                            // 4 get a filled square with white text.
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), bordas);
                            // Numbers below 10 get a leading zero, so cell 7 shows "07" and every
                            // label has two characters.
                            texto = "" + (w < 10 ? "0" : "") + w;
                            // ref / 5 is integer division. For 87px the text starts 17px into the
                            // cell, and the baseline sits at 87 - 17 * 1.3 = 64.9px below the cell
                            // top, plus the 1dp shift.
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), preto);
                            break;
                        case 1:
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), verde);
                            texto = "" + (w < 10 ? "0" : "") + w;
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), branco);
                            break;
                        case 2:
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), vermelho);
                            texto = "" + (w < 10 ? "0" : "") + w;
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), branco);
                            break;
                        case 3:
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), azul);
                            texto = "" + (w < 10 ? "0" : "") + w;
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), branco);
                            break;
                        case 4:
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), amarelo);
                            texto = "" + (w < 10 ? "0" : "") + w;
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), branco);
                            break;
                    }
                    // The break ends only the inner loop, so the cells after the 31st in that row
                    // are left blank.
                    if (w == 31){
                        break;
                    }
                }
            }

        }else {
            // Every cell of the grid is drawn and numbered here, with the same layout as above.
            for (i = 0; i < Global.tipo.getLinhas(); i++) {
                for (j = 0; j < Global.tipo.getColunas(); j++) {
                    w++;
                    switch (selecionado[i][j]) {
                        case 0:
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), bordas);
                            texto = "" + (w < 10 ? "0" : "") + w;
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), preto);
                            break;

                        case 1:
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), verde);
                            texto = "" + (w < 10 ? "0" : "") + w;
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), branco);
                            break;
                        case 2:
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), vermelho);
                            texto = "" + (w < 10 ? "0" : "") + w;
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), branco);
                            break;
                        case 3:
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), azul);
                            texto = "" + (w < 10 ? "0" : "") + w;
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), branco);
                            break;
                        case 4:
                            canvas.drawRect(j * referencial + conversor(1), i * referencial + conversor(1), j * referencial + referencial + conversor(1), i * referencial + referencial + conversor(1), amarelo);
                            texto = "" + (w < 10 ? "0" : "") + w;
                            canvas.drawText(texto, j * referencial + referencial / 5 + conversor(1), (i + 1) * referencial - (referencial / 5) * 1.3f + conversor(1), branco);
                            break;
                    }
                }
            }
        }

        // The view is sized to the grid plus 2dp, so the 1dp offset and the stroke on the far
        // edges stay visible. For 5 columns of 87px at density 2.625, the width is 435 + 5 = 440.
        // Only a new size is set, because setting it asks for a layout and so for another draw.
        int largura = Global.tipo.getColunas() * referencial + conversor(2), altura = Global.tipo.getLinhas() * referencial + conversor(2);
        if (getLayoutParams() == null || getLayoutParams().width != largura || getLayoutParams().height != altura)
            setLayoutParams(new LinearLayout.LayoutParams(largura, altura));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i, j;

        // A cell changes only when the finger lifts, so a press that moves or is cancelled does
        // nothing.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            for (i = 0; i < Global.tipo.getLinhas(); i++) {
                for (j = 0; j < Global.tipo.getColunas(); j++) {
                    // The ranges are half-open, so a point on an edge shared by two cells falls in
                    // exactly one of them. The test uses the unshifted cell bounds, without the
                    // 1dp drawing offset.
                    if (event.getY() >= i * referencial && event.getY() < i * referencial + referencial && event.getX() >= j * referencial && event.getX() < j * referencial + referencial) {
                        if(Global.tipo == Tipos.DIADESORTE) {
                            // The number is taken as row * 10 + column + 1: row 3, column 0 gives
                            // 31 and cycles, while row 3, column 1 gives 32 and is ignored.
                            if (i * 10 + j + 1 <= 31)
                                colocarCorTabela(i, j);
                        } else {
                            colocarCorTabela(i, j);
                        }
                        // The redraw is requested for any hit cell, including the ones the check
                        // above leaves unchanged.
                        invalidate();
                    }
                }
            }
        }
        // The return value of the View base implementation is passed on unchanged.
        return super.onTouchEvent(event);
    }

    /**
     * Cycles the state 0 → 1 → 2 → 3 → 4 → 0, so five taps bring a cell back to unmarked. Values
     * outside 0 to 4 are left as they are.
     */
    private void colocarCorTabela(int i, int j) {
        switch(selecionado[i][j]){
            case 0: case 1: case 2: case 3:
                selecionado[i][j]++;
                break;
            case 4:
                selecionado[i][j] = 0;
                break;
        }
    }

    /**
     * Counts cells with any non-zero code, whatever colour they carry.
     */
    public int getQtdeSelecionadas(){
        int valor = 0;
        for (int i = 0; i < Global.tipo.getLinhas(); i++) {
            for (int j = 0; j < Global.tipo.getColunas(); j++) {
                if(selecionado[i][j] != 0)
                    valor++;
            }
        }
        return valor;
    }

    /**
     * Returns the two-digit numbers of the cells whose state equals codigo, in row-major order.
     * Passing 0 lists the unmarked cells.
     */
    public ArrayList<String> getDezenasSelecionadas(int codigo) {
        ArrayList<String> valor = new ArrayList<>();
        if(Global.tipo == Tipos.LOTOFACIL) {
            for (int i = 0; i < Global.tipo.getLinhas(); i++) {
                for (int j = 0; j < Global.tipo.getColunas(); j++) {
                    if (selecionado[i][j] == codigo) {
                        switch (i) {
                            case 0:
                                // Row 0 maps to "01" to "05". For this game each row holds five
                                // numbers, so the number is row * 5 + column + 1.
                                valor.add("0" + (j + 1));
                                break;
                            case 1:
                                // Row 1, column 4 is 10 and needs no leading zero, while the other
                                // cells of row 1 give "06" to "09".
                                if(j == 4)
                                    valor.add("10");
                                else
                                    valor.add("0" + (j + 6));
                                break;
                            case 2:
                                valor.add("" + (j + 11));
                                break;
                            case 3:
                                valor.add("" + (j + 16));
                                break;
                            case 4:
                                valor.add("" + (j + 21));
                                break;
                        }
                    }
                }
            }
            return valor;
        }else {
            for (int i = 0; i < Global.tipo.getLinhas(); i++) {
                for (int j = 0; j < Global.tipo.getColunas(); j++) {
                    if (selecionado[i][j] == codigo) {
                        // Ten numbers per row: row 2, column 3 gives 24. Values below 10 are
                        // zero-padded, so row 0, column 4 gives "05".
                        int aux = (10 * i + j + 1);
                        valor.add("" + (aux < 10 ? "0" : "") + aux);
                    }
                }
            }
        }
        return valor;
    }
    /**
     * Sets every cell whose number is in lista to codigo and leaves all other cells untouched.
     * Calling it once per code therefore builds up a multi-colour grid. A null list instead clears
     * every cell back to 0.
     */
    public void setDezenasSelecionadas(ArrayList<String> lista, int codigo) {

        if(Global.tipo == Tipos.LOTOFACIL) {
            if (lista != null) {
                for (int i = 0; i < lista.size(); i++) {
                    // Each entry must parse as an integer or Integer.parseInt throws
                    // NumberFormatException. Values outside 1 to 25 match no case and are skipped.
                    switch (Integer.parseInt(lista.get(i))) {
                        case 1:
                            selecionado[0][0] = codigo;
                            break;
                        case 2:
                            selecionado[0][1]= codigo;
                            break;
                        case 3:
                            selecionado[0][2] = codigo;
                            break;
                        case 4:
                            selecionado[0][3] = codigo;
                            break;
                        case 5:
                            selecionado[0][4] = codigo;
                            break;
                        case 6:
                            selecionado[1][0]= codigo;
                            break;
                        case 7:
                            selecionado[1][1]= codigo;
                            break;
                        case 8:
                            selecionado[1][2]= codigo;
                            break;
                        case 9:
                            selecionado[1][3]= codigo;
                            break;
                        case 10:
                            selecionado[1][4]= codigo;
                            break;
                        case 11:
                            selecionado[2][0]= codigo;
                            break;
                        case 12:
                            selecionado[2][1]= codigo;
                            break;
                        case 13:
                            selecionado[2][2]= codigo;
                            break;
                        case 14:
                            selecionado[2][3]= codigo;
                            break;
                        case 15:
                            selecionado[2][4]= codigo;
                            break;
                        case 16:
                            selecionado[3][0]= codigo;
                            break;
                        case 17:
                            selecionado[3][1]= codigo;
                            break;
                        case 18:
                            selecionado[3][2]= codigo;
                            break;
                        case 19:
                            selecionado[3][3]= codigo;
                            break;
                        case 20:
                            selecionado[3][4]= codigo;
                            break;
                        case 21:
                            selecionado[4][0]= codigo;
                            break;
                        case 22:
                            selecionado[4][1]= codigo;
                            break;
                        case 23:
                            selecionado[4][2]= codigo;
                            break;
                        case 24:
                            selecionado[4][3]= codigo;
                            break;
                        case 25:
                            selecionado[4][4]= codigo;
                            break;
                    }
                }
                invalidate();
            }else {
                // A fresh array starts at all zeros, which clears all codes in one step.
                selecionado = null;
                selecionado = new int[Global.tipo.getLinhas()][Global.tipo.getColunas()];
                invalidate();
            }
        }else {
            if (lista != null) {
                String[] dezenas = new String[2];
                for (int i = 0; i < lista.size(); i++) {
                    // The number minus one is written as two digits, and those digits give row and
                    // column: "24" becomes 23, which is row 2, column 3, and "01" becomes "00",
                    // which is row 0, column 0.
                    int aux = Integer.parseInt(lista.get(i)) - 1;
                    dezenas[1] = ((aux < 10 ? "0" : "")) + aux;
                    // The row and column come from the two characters of the padded string, so the
                    // computed cell must lie inside the grid or the array access throws.
                    selecionado[Integer.parseInt("" + dezenas[1].charAt(0))][Integer.parseInt("" + dezenas[1].charAt(1))] = codigo;
                }
                invalidate();
            }else {
                selecionado = null;
                selecionado = new int[Global.tipo.getLinhas()][Global.tipo.getColunas()];
                invalidate();
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel for non-negative input. At density
     * 2.625, 33dp becomes 86.625 + 0.5 and truncates to 87, and 1dp becomes 3.
     */
    public int conversor(int valor){
        float pixels = valor * getResources().getDisplayMetrics().density;
        return (int)(pixels + 0.5f);
    }
}
