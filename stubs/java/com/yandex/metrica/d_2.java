// Stand-in for a Yandex AppMetrica callback type that the wrapper declares.
package com.yandex.metrica;

public interface d_2 {
}
