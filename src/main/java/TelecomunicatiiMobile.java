/*
 * Reads the whole first table listed in Constante.STRUCTURA_TABELA and writes it to
 * inregistrari.txt, one row per line with each value followed by a space.
 */
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class TelecomunicatiiMobile {

    public static void main(String[] args) {
        Object[][] continut_tabela = null;
        try {
            continut_tabela = ConexiuneBazaDeDate.obtine_continut_tabela(Constante.STRUCTURA_TABELA[0][0]);
        } catch (Exception e) {
            System.out.println("nu s-a reusit obtinerea continutului tabelei");
        }

        // continut_tabela stays null when the read threw or the table had no entry, and then
        // nothing is written.
        if (continut_tabela != null) {
            RandomAccessFile fisier = null;
            try {
                fisier = new RandomAccessFile("inregistrari.txt", "rw");
                // Empties the old content, which "rw" would otherwise keep past what is written.
                fisier.setLength(0);
                if (fisier != null) {
                    for (int i = 0; i < continut_tabela.length; i++) {
                        String inregistrare = "";
                        for (int j = 0; j < continut_tabela[i].length; j++) {
                            // String concatenation writes a null cell as the text null.
                            inregistrare += continut_tabela[i][j] + " ";
                        }
                        // Each line is written as UTF-8 bytes.
                        fisier.write((inregistrare + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                    fisier.close();
                }
            } catch (Exception e) {
                System.out.println("fisierul nu a putut fi deschis");
            }
        }
    }
}
