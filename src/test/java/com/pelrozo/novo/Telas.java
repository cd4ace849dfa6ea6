/*
 * Base class for the Robolectric screen tests. limpar resets the app's static globals and the
 * billing client's purchase list before each test. The static helpers open activities from
 * intents, follow the intent a screen started, find and read views, tap table numbers, click
 * buttons and menu items, and read dialogs. Each action idles the main looper afterward, so posted
 * work and started intents are in place before the next step. Tasks run inline by default;
 * emSegundoPlano, esperar and cancelarNoPrimeiroJogo move them to a real thread when a test must
 * act during generation.
 */
package com.pelrozo.novo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** Drives the screens as a user would: the started intent opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class Telas {

    /**
     * Global's fields are static, so each test starts them from known values instead of what an
     * earlier test left.
     */
    @Before
    public void limpar() {
        Global.tipo = Tipos.MEGASENA;
        // posicaoPremium is kept in step with tipo: 3 with Mega Sena here, and 5 with Timemania in
        // DesmembramentoTest.
        Global.posicaoPremium = 3;
        // A fresh array of six false flags means no game is bought.
        Global.premium = new boolean[6];
        Global.fechamento = true;
        Global.dezenasSelecionadas = null;
        Global.dezenasSorteadas = null;
        Global.verdesSelecionadas.clear();
        Global.vermelhasSelecionadas.clear();
        Global.azuisSelecionadas.clear();
        Global.amarelasSelecionadas.clear();
        BillingClient.compras.clear();
        Global.jogos = new ArrayList<>();
        // The games are read on the main thread, so the list is filled once the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds the activity named by the intent's component through setup, then idles the main
     * looper so the work it posted has run. The intent must name a component explicitly.
     */
    public static Activity abrir(Intent intent) {
        try {
            Class<? extends Activity> tela = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(tela, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the given one started last. */
    public static Activity seguir(Activity de) {
        // getNextStartedActivity consumes the intent, so a second call on the same screen opens
        // the next intent started, not the same one again.
        return abrir(shadowOf(de).getNextStartedActivity());
    }

    /**
     * Collects text depth first. A ListView adds its adapter items' toString rather than walking
     * its child views, so rows off screen are included. Buttons are TextViews, so their labels
     * appear too.
     */
    public static List<String> textos(View v) {
        List<String> lista = new ArrayList<>();
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            for (int i = 0; i < l.getAdapter().getCount(); i++)
                lista.add(l.getAdapter().getItem(i).toString());
        } else if (v instanceof TextView) {
            lista.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                lista.addAll(textos(((ViewGroup) v).getChildAt(i)));
        }
        return lista;
    }

    public static List<String> textos(Activity a) {
        return textos(a.findViewById(android.R.id.content));
    }

    /**
     * Depth-first search that includes the root; a matching ViewGroup is added and also searched.
     */
    public static <T extends View> List<T> todos(View v, Class<T> classe) {
        List<T> lista = new ArrayList<>();
        if (classe.isInstance(v))
            lista.add(classe.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                lista.addAll(todos(((ViewGroup) v).getChildAt(i), classe));
        return lista;
    }

    /**
     * Returns the first match in tree order and throws IndexOutOfBoundsException when there is
     * none.
     */
    public static <T extends View> T achar(Activity a, Class<T> classe) {
        return todos(a.findViewById(android.R.id.content), classe).get(0);
    }

    /**
     * The whole text must match exactly, line breaks included, and get throws
     * NoSuchElementException when no view has it.
     */
    public static TextView achar(Activity a, String texto) {
        return todos(a.findViewById(android.R.id.content), TextView.class).stream()
                .filter(t -> t.getText().toString().equals(texto)).findFirst().get();
    }

    public static void clicar(Activity a, String texto) {
        achar(a, texto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clicar(AlertDialog d, int botao) {
        d.getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every item whose title equals titulo is selected; when none matches, nothing happens and the
     * test does not fail here.
     */
    public static void menu(Activity a, String titulo) {
        Menu m = shadowOf(a).getOptionsMenu();
        for (int i = 0; i < m.size(); i++)
            if (m.getItem(i).getTitle().equals(titulo))
                a.onOptionsItemSelected(m.getItem(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps number n on a table, cell side as the table computes it. */
    public static void tocar(View tabela, int... numeros) {
        int colunas = Global.tipo.getColunas();
        // The cell side is the smaller of an equal share of the screen width and 33 dp rounded to
        // pixels. With 320 px, 10 columns and density 1, that is min(32, 33) = 32.
        int lado = Math.min(tabela.getResources().getDisplayMetrics().widthPixels / colunas,
                (int) (33 * tabela.getResources().getDisplayMetrics().density + 0.5f));
        for (int n : numeros) {
            // This is the centre of cell n in row-major order. With 10 columns and side 32, n = 23
            // gives x = (2 + 0.5) × 32 = 80 and y = (2 + 0.5) × 32 = 80.
            float x = ((n - 1) % colunas + 0.5f) * lado, y = ((n - 1) / colunas + 0.5f) * lado;
            long t = SystemClock.uptimeMillis();
            // A down and an up at the same point and time make one tap, and idling after each tap
            // settles the table before the next.
            tabela.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            tabela.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the window as the screen shows it, into a PNG file. */
    public static void foto(Activity a, String arquivo) {
        View v = a.getWindow().getDecorView();
        // The decor view's size comes from the last layout, and createBitmap throws on a width or
        // height of 0.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(arquivo)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The line the draw check should show for a game row, counting by hand; Mega Sena pays from 4. */
    public static String conferido(String jogo, List<String> sorteio) {
        // Counts the numbers after ") " that appear in the draw. Against 01 02 03 10 40 50, "1) 01
        // 02 03 04 10 20" has 4 hits and gets the " - Premiado" suffix.
        long acertos = Arrays.stream(jogo.substring(jogo.indexOf(") ") + 2).split(" ")).filter(sorteio::contains).count();
        return jogo + " - Acertos: " + acertos + (acertos >= 4 ? " - Premiado" : "");
    }

    /** Runs the screens' tasks on a thread of their own, as a phone does. */
    public static ExecutorService emSegundoPlano() {
        // A single thread keeps tasks in submission order, and overrideExecutor replaces the
        // inline executor that limpar installed.
        ExecutorService fundo = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(fundo);
        return fundo;
    }

    /** Waits for the task thread, then runs what it handed to the main thread. */
    public static void esperar(ExecutorService fundo) throws InterruptedException {
        // shutdown lets queued tasks finish, and the test fails if they take longer than 30
        // seconds. Idling then delivers what the tasks posted to the main thread.
        fundo.shutdown();
        assertTrue(fundo.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the given one started and taps Cancelar as soon as it lists game 1. */
    public static void cancelarNoPrimeiroJogo(Activity de) throws InterruptedException {
        ExecutorService fundo = emSegundoPlano();
        // listou signals that row 1 was added, and seguir holds the task thread inside add until
        // the click is done.
        Semaphore listou = new Semaphore(0), seguir = new Semaphore(0);
        // Replaces Global.jogos with a list whose add blocks the task thread right after storing
        // game 1, so the cancel click lands mid-generation.
        Global.jogos = new ArrayList<String>() {
            @Override
            public boolean add(String linha) {
                super.add(linha);
                if (linha.startsWith("1) ")) {
                    listou.release();
                    seguir.acquireUninterruptibly();
                }
                return true;
            }
        };
        seguir(de);
        // Waits until the task thread has stored row 1, then presses the negative button of the
        // latest dialog as Cancelar.
        listou.acquire();
        clicar(dialogo(), AlertDialog.BUTTON_NEGATIVE);
        // Released only after the click, so the task resumes once Cancelar has been pressed.
        seguir.release();
        esperar(fundo);
    }

    public static AlertDialog dialogo() {
        // Returns the most recent dialog shown in this test, or null when none was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String mensagem() {
        return shadowOf(dialogo()).getMessage().toString();
    }
}
