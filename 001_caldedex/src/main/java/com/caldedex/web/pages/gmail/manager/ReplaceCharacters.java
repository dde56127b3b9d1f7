/*
 * Filters a string character by character, copying a character to the result only if it equals one
 * of a fixed set of ASCII letters, digits, '_' and '.', in its original order and case. The class
 * holds no state, so one instance can be reused for any number of calls.
 */
package com.caldedex.web.pages.gmail.manager;

/**
 *Separa caracteres especiales en listas de correos electrónicos
 */
public class ReplaceCharacters {

    /**
     * Conserva solo letras ASCII, dígitos, '_' y '.'
     * @param x texto por depurar
     * @return el texto sin los demás caracteres
     */
    public String process(String x) {

        // The result is built by string concatenation, so each kept character creates a new
        // String; an empty input skips the loop and returns the empty string.
        String z = "";

        // Reading the length dereferences x, so a null argument throws NullPointerException here.
        int y = x.length();
        // The tests are separate ifs, not else-ifs, but every literal is distinct, so at most one
        // test matches and each kept character is appended exactly once. For example,
        // "Ana.Pérez@mail-x" gives "Ana.Prezmailx", because 'é', '@' and '-' match no test.
        for (int i = 0; i < y; i++) {

            if (x.charAt(i) == 'a') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'b') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'c') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'd') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'e') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'f') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'g') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'h') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'i') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'j') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'k') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'l') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'm') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'n') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'o') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'p') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'q') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'r') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 's') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 't') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'u') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'v') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'w') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'x') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'y') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'z') {
                z = z + x.charAt(i);
            }

            // Upper-case letters are copied as they are; nothing in this method changes case.
            if (x.charAt(i) == 'A') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'B') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'C') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'D') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'E') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'F') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'G') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'H') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'I') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'J') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'K') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'L') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'M') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'N') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'O') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'P') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'Q') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'R') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'S') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'T') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'U') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'V') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'W') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'X') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'Y') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == 'Z') {
                z = z + x.charAt(i);
            }

            // Only the ASCII digits 0 to 9 are kept; any other Unicode digit fails every test and
            // is dropped.
            if (x.charAt(i) == '0') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '1') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '2') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '3') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '4') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '5') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '6') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '7') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '8') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '9') {
                z = z + x.charAt(i);
            }

            // '_' and '.' are the only punctuation kept, so characters such as '@', '-', '+',
            // spaces and commas disappear from the text.
            if (x.charAt(i) == '_') {
                z = z + x.charAt(i);
            }
            if (x.charAt(i) == '.') {
                z = z + x.charAt(i);
            }

        }

        // If no character qualifies, the empty string is returned.
        return z;
    }

}
