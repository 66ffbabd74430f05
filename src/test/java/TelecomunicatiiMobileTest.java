/*
 * Runs against the database telecomunicatii_mobile: each test works on the rows with keys 9001 to
 * 9003 of abonati, which it sets up first and deletes at its end.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests the table operations of ConexiuneBazaDeDate and the file written by
 * TelecomunicatiiMobile.main against the test rows of abonati. Before each test, the cleanup runs
 * first and rows 9001 and 9002 are inserted; after it, keys 9001 to 9003 are deleted, which also
 * covers row 9003 that some tests add. Rows come back as Object arrays holding strings, so the
 * assertions compare text such as "12.50", not numbers.
 */
public class TelecomunicatiiMobileTest {

    // pre: expresie contine cate un ? pentru fiecare valoare
    // post: s-a executat expresie in baza de date cu valorile date
    private static void executa(String expresie, String... valori) throws Exception {
        // Each call opens its own connection and closes it after the single statement, so no
        // connection is held between calls.
        ConexiuneBazaDeDate.deschide_conexiune_baza_de_date();
        PreparedStatement comanda = ConexiuneBazaDeDate.conexiune.prepareStatement(expresie);
        for (int i = 0; i < valori.length; i++) {
            // JDBC parameters are numbered from 1, hence i + 1. Every value is bound as a string,
            // even keys and costs.
            comanda.setString(i + 1, valori[i]);
        }
        comanda.execute();
        comanda.close();
        ConexiuneBazaDeDate.inchide_conexiune_baza_de_date();
    }

    // pre: -
    // post: s-a returnat randul din abonati cu cheia id_abonat sau null
    private static Object[] gaseste_abonat(String id_abonat) throws Exception {
        for (Object[] rand : ConexiuneBazaDeDate.obtine_continut_tabela("abonati")) {
            // The key is matched against the first column with equals on a String, so a key
            // returned as a number would never match and the method would return null.
            if (id_abonat.equals(rand[0])) {
                return rand;
            }
        }
        return null;
    }

    @Before
    public void pregateste_abonati() throws Exception {
        // Removes rows left by an earlier run that stopped before its cleanup, so the inserts
        // below do not collide with existing keys.
        sterge_abonati_test();
        String adauga = "INSERT INTO abonati VALUES (?,?,?,?)";
        // The name with diacritics checks that non-ASCII text survives the database and the UTF-8
        // file.
        executa(adauga, "9001", "Ștefan Mărgărit", "0700000001", "12.50");
        executa(adauga, "9002", "Ana Pop", "0700000002", "25.00");
    }

    @After
    public void sterge_abonati_test() throws Exception {
        executa("DELETE FROM abonati WHERE id_abonat BETWEEN ? AND ?", "9001", "9003");
    }

    @Test
    public void main_scrie_fiecare_abonat_in_fisier() throws Exception {
        Path fisier = Paths.get("inregistrari.txt");
        // Prefills the file with 60000 bytes of old text, so the last assertion shows that main
        // replaces the file rather than appending to it.
        Files.write(fisier, "vechi ".repeat(10000).getBytes(StandardCharsets.UTF_8));
        TelecomunicatiiMobile.main(new String[0]);
        List<String> linii = Files.readAllLines(fisier, StandardCharsets.UTF_8);
        // One line is expected per row of the whole table, including rows outside the test keys.
        assertEquals(ConexiuneBazaDeDate.obtine_continut_tabela("abonati").length, linii.size());
        // The line format is each column value followed by one space, trailing space included.
        assertEquals(1, linii.stream().filter(linie -> linie.equals("9001 Ștefan Mărgărit 0700000001 12.50 ")).count());
        assertEquals(0, linii.stream().filter(linie -> linie.contains("vechi")).count());
    }

    @Test
    public void obtine_continut_tabela_returneaza_valorile_in_ordinea_coloanelor() throws Exception {
        assertArrayEquals(new Object[] {"9001", "Ștefan Mărgărit", "0700000001", "12.50"}, gaseste_abonat("9001"));
        assertArrayEquals(new Object[] {"9002", "Ana Pop", "0700000002", "25.00"}, gaseste_abonat("9002"));
    }

    @Test
    public void adauga_inregistrari_tabela_adauga_un_abonat() throws Exception {
        ConexiuneBazaDeDate.adauga_inregistrari_tabela("abonati",
                new ArrayList<String>(Arrays.asList("9003", "Ion Ion", "0700000003", "30.50")));
        assertArrayEquals(new Object[] {"9003", "Ion Ion", "0700000003", "30.50"}, gaseste_abonat("9003"));
    }

    @Test
    public void modifica_inregistrari_tabela_schimba_doar_abonatul_cu_cheia_data() throws Exception {
        ConexiuneBazaDeDate.modifica_inregistrari_tabela("abonati",
                new ArrayList<String>(Arrays.asList("9001", "Ștefan Pop", "0799999999", "40.00")));
        assertArrayEquals(new Object[] {"9001", "Ștefan Pop", "0799999999", "40.00"}, gaseste_abonat("9001"));
        // Row 9002 staying unchanged shows that only the key selects the row being modified.
        assertArrayEquals(new Object[] {"9002", "Ana Pop", "0700000002", "25.00"}, gaseste_abonat("9002"));
    }

    @Test
    public void sterge_inregistrari_tabela_sterge_doar_abonatul_cu_cheia_data() throws Exception {
        ConexiuneBazaDeDate.sterge_inregistrari_tabela("abonati", new ArrayList<String>(Arrays.asList("9001")));
        assertNull(gaseste_abonat("9001"));
        assertArrayEquals(new Object[] {"9002", "Ana Pop", "0700000002", "25.00"}, gaseste_abonat("9002"));
    }

    @Test
    public void apeleaza_functie_aplica_functia_randului_ales() throws Exception {
        Object[][] rezultat = ConexiuneBazaDeDate.apeleaza_functie(new String[] {"nume", "UPPER(nume)"},
                "abonati", "id_abonat=?", "9001");
        assertArrayEquals(new Object[][] {{"Ștefan Mărgărit", "ȘTEFAN MĂRGĂRIT"}}, rezultat);
    }

    @Test
    public void calculeaza_statistici_agrega_randurile_care_indeplinesc_conditia() throws Exception {
        executa("INSERT INTO abonati VALUES (?,?,?,?)", "9003", "Ion Ion", "0700000003", "30.50");
        Object[][] rezultat = ConexiuneBazaDeDate.calculeaza_statistici(new String[] {"COUNT(*)", "SUM(cost_lunar)"},
                "abonati", "id_abonat BETWEEN 9001 AND 9003 AND cost_lunar>20");
        // Row 9001 fails cost_lunar>20, leaving 9002 and 9003. The count is 2 and the sum is 25.00
        // + 30.50 = 55.50.
        assertArrayEquals(new Object[][] {{"2", "55.50"}}, rezultat);
    }
}
