/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the newest app
 * version that the version check found. The stand-in has no update server, so it carries nothing.
 */
package com.equalearning.api.domain;

public class AndroidVersionV2 {
}
