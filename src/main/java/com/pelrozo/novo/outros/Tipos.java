/*
 * Lists the supported lottery games as enum constants, each carrying display data (a name, two
 * drawable resource ids, a row and a column count, a colour), the figures dezenasJoga,
 * dezenasSorteio and valorJogo, the guarantee levels offered with one resource file name per
 * level, and a free and a paid limit message. The constructor sets every field once, and each
 * field is read back through its own getter.
 */
package com.pelrozo.novo.outros;

import com.pelrozo.novo.R;

public enum Tipos {

    /**
     * In every constant the fechamento array starts at dezenasSorteio and counts down by one, and
     * nomeArquivo holds one entry per level in the same order, each name ending in that level's
     * number; for example, index 1 of DIADESORTE pairs 6 with diadesortefecha6.
     */
    DIADESORTE("Dia de Sorte", R.drawable.diadesorte, R.drawable.diadesorterounded, 4, 10, 0xFFF39C12, 7, 7, 2.0, new int[] {7, 6, 5, 4}, new String[] {"diadesortefecha7", "diadesortefecha6", "diadesortefecha5", "diadesortefecha4"},
            "Programa fecha no máximo 9 dezenas na versão gratuita.\n\nAdquira a versão Premium para mais fechamentos do Dia de Sorte.",
            "Programa fecha no máximo:\n19 dezenas garantindo 7 dezenas.\n21 dezenas garantindo 6 dezenas.\n30 dezenas garantindo 5 dezenas.\n30 dezenas garantindo 4 dezenas."),
    DUPLASENA("Dupla Sena", R.drawable.duplasena, R.drawable.duplasenarounded, 5, 10, 0xFFCF4350, 6, 6, 2.5, new int[] {6, 5, 4, 3}, new String[] {"duplasenafecha6", "duplasenafecha5", "duplasenafecha4", "duplasenafecha3"},
            "Programa fecha no máximo 8 dezenas na versão gratuita.\n\nAdquira a versão Premium para mais fechamentos da Dupla Sena.",
            "Programa fecha no máximo:\n22 dezenas garantindo 6 dezenas.\n32 dezenas garantindo 5 dezenas.\n42 dezenas garantindo 4 dezenas.\n40 dezenas garantindo 3 dezenas."),
    LOTOFACIL("Lotofacil", R.drawable.lotofacil, R.drawable.lotofacilrounded, 5, 5, 0xFFBC5090, 15, 15, 2.5, new int[] {15, 14, 13, 12, 11},
            new String[] {"lotofacilfecha15", "lotofacilfecha14", "lotofacilfecha13", "lotofacilfecha12", "lotofacilfecha11"},
            "Programa fecha no máximo 17 dezenas na versão gratuita.\n\nAdquira a versão Premium para mais fechamentos da Lotofácil.",
            "Programa fecha no máximo:\n21 dezenas garantindo 15 dezenas.\n23 dezenas garantindo 14 dezenas.\n22 dezenas garantindo 13 dezenas.\n22 dezenas garantindo 12 dezenas.\n22 dezenas garantindo 11 dezenas."),
    /**
     * cor is a packed ARGB int; the negative decimals here and below are the signed form of values
     * whose top byte is 0xFF, the same as in the hex literals above.
     */
    MEGASENA("Mega Sena", R.drawable.megasena, R.drawable.megasenarounded, 6, 10, -14641047, 6, 6, 4.5, new int[] {6, 5, 4},
            new String[] {"megasenafecha6", "megasenafecha5", "megasenafecha4"},
            "Programa fecha no máximo 8 dezenas na versão gratuita.\n\nAdquira a versão Premium para mais fechamentos da Mega Sena.",
            "Programa fecha no máximo:\n22 dezenas garantindo 6 dezenas.\n32 dezenas garantindo 5 dezenas.\n42 dezenas garantindo 4 dezenas."),
    QUINA("Quina", R.drawable.quina, R.drawable.quinarounded, 8, 10, -9216096, 5, 5, 2.0, new int[] {5, 4, 3, 2},
            new String[] {"quinafecha5", "quinafecha4", "quinafecha3", "quinafecha2"},
            "Programa fecha no máximo 7 dezenas na versão gratuita.\n\nAdquira a versão Premium para mais fechamentos da Quina.",
            "Programa fecha no máximo:\n27 dezenas garantindo 5 dezenas.\n41 dezenas garantindo 4 dezenas.\n66 dezenas garantindo 3 dezenas.\n62 dezenas garantindo 2 dezenas."),
    /**
     * TIMEMANIA is the only constant whose dezenasJoga (10) differs from dezenasSorteio (7); in
     * every other constant the two are equal. Its fechamento levels follow the drawn count, not
     * the bet size.
     */
    TIMEMANIA("Timemania", R.drawable.timemania, R.drawable.timemaniarounded, 8, 10, -12471, 10, 7, 3.0, new int[] {7, 6, 5, 4, 3},
            new String[] {"timemaniafecha7", "timemaniafecha6", "timemaniafecha5", "timemaniafecha4", "timemaniafecha3"},
            "Programa fecha no máximo 12 dezenas na versão gratuita.\n\nAdquira a versão Premium para mais fechamentos da Timemania.",
            "Programa fecha no máximo:\n22 dezenas garantindo 7 dezenas.\n21 dezenas garantindo 6 dezenas.\n21 dezenas garantindo 5 dezenas.\n21 dezenas garantindo 4 dezenas.\n21 dezenas garantindo 3 dezenas."),;

    private String nome;
    private int imagem;
    private int imagemArredondada;
    private int linhas;
    private int colunas;
    private int cor;
    private int dezenasJoga;
    private int dezenasSorteio;
    private double valorJogo;
    /**
     * Kept index-aligned with nomeArquivo, so a level's position picks its file name; changing one
     * array without the other breaks that pairing.
     */
    private int [] fechamento;
    private String [] nomeArquivo;
    private String msgGratuita;
    private String msgPaga;

    /**
     * Enum constructors run once per constant when the class is loaded, and the arrays passed in
     * are stored as given, not copied.
     */
    Tipos(String nome, int imagem, int imagemArredondada, int linhas, int colunas, int cor, int dezenasJoga, int dezenasSorteio, double valorJogo,
          int[] fechamento, String[] nomeArquivo, String msgGratuita, String msgPaga) {
        this.nome = nome;
        this.imagem = imagem;
        this.imagemArredondada = imagemArredondada;
        this.linhas = linhas;
        this.colunas = colunas;
        this.cor = cor;
        this.dezenasJoga = dezenasJoga;
        this.dezenasSorteio = dezenasSorteio;
        this.valorJogo = valorJogo;
        this.fechamento = fechamento;
        this.nomeArquivo = nomeArquivo;
        this.msgGratuita = msgGratuita;
        this.msgPaga = msgPaga;
    }

    public String getNome() {
        return nome;
    }

    public int getImagem() {
        return imagem;
    }

    public int getImagemArredondada() {
        return imagemArredondada;
    }

    public int getLinhas() {
        return linhas;
    }

    public int getColunas() {
        return colunas;
    }

    public int getCor() {
        return cor;
    }

    public int getDezenasJoga() {
        return dezenasJoga;
    }

    public int getDezenasSorteio() {
        return dezenasSorteio;
    }

    public double getValorJogo() {
        return valorJogo;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes the data that every
     * other user of this constant sees; getNomeArquivo behaves the same way.
     */
    public int[] getFechamento() {
        return fechamento;
    }

    public String[] getNomeArquivo() {
        return nomeArquivo;
    }

    public String getMsgGratuita() {
        return msgGratuita;
    }

    public String getMsgPaga() {
        return msgPaga;
    }

}
