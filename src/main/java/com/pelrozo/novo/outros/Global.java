/*
 * Holds app-wide mutable state in static fields that any class can read or change: the selected
 * lottery type, premium flags, drawn and chosen numbers, generated and checked games, and one
 * number list and one guarantee value per colour.
 */
package com.pelrozo.novo.outros;

import java.util.ArrayList;

public class Global {

    public static Tipos tipo = Tipos.MEGASENA;

    public static boolean fechamento = true;

    /**
     * Six entries, the same count as the Tipos constants.
     */
    public static boolean [] premium = {false, false, false, false, false, false};

    public static int posicaoPremium = -1;

    /**
     * Both arrays stay null until assigned elsewhere, unlike the lists below, which start empty.
     */
    public static String [] dezenasSorteadas;

    public static String [] dezenasSelecionadas;

    public static String nomeArquivo = "";

    public static int tipoFechamento = -1;

    public static ArrayList<String> jogos = new ArrayList<>();

    public static ArrayList<String> conferidos = new ArrayList<>();

    public static ArrayList<String> verdesSelecionadas = new ArrayList<>();

    public static ArrayList<String> vermelhasSelecionadas = new ArrayList<>();

    public static ArrayList<String> azuisSelecionadas = new ArrayList<>();

    public static ArrayList<String> amarelasSelecionadas = new ArrayList<>();

    public static int garantiaVerde = -1;

    public static int garantiaVermelha = -1;

    public static int garantiaAzul = -1;

    public static int garantiaAmarela = -1;


}
