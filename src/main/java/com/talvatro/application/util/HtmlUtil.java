package com.talvatro.application.util;

import android.text.Html;

public class HtmlUtil
{
    public static String escapeHtml(String string)
    {
        // Escapes the string, then turns &nbsp; and line feeds into spaces and drops carriage
        // returns.
        return Html.escapeHtml(string).replaceAll("&nbsp;", " ").replaceAll("&#10;", " ").replaceAll("&#13;", "");
    }
}
