/*
 * Stand-in for MuPDF's text search com.artifex.mupdfdemo.SearchTask; nothing searches here.
 */
package com.artifex.mupdfdemo;

public abstract class SearchTask {
}
