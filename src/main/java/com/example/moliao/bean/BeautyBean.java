/*
 * Declares an empty class with no fields or behaviour.
 */
package com.example.moliao.bean;

public class BeautyBean {
}
