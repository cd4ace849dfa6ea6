/*
 * Multiplies four binomial coefficients C(n,k), each computed as n!/(k!(n-k)!) from BigDecimal
 * factorials, so large counts cannot overflow.
 */
package com.pelrozo.novo.outros;

import java.math.BigDecimal;

public class Calculadora {

    private BigDecimal combinacao(int n, int k){
        // The division is exact because the quotient is a whole number, e.g. C(6,2) = 720/(2·24) =
        // 15.
        return fatorial(n).divide(fatorial(k).multiply(fatorial(n - k)));
    }

    private BigDecimal fatorial(int n){
        BigDecimal resultado = new BigDecimal(1);

        for(int i = 2; i <= n; i++){
            resultado = resultado.multiply(new BigDecimal(i));
        }

        return resultado;
    }

    public BigDecimal calcular(int n1, int k1, int n2, int k2, int n3, int k3, int n4, int k4){
        return combinacao(n1, k1).multiply(combinacao(n2, k2)).multiply(combinacao(n3, k3)).multiply(combinacao(n4, k4));
    }

}
