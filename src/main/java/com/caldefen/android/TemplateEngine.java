package com.caldefen.android;

import java.util.Map;

/**
 * Fills a message template: each key of the map (such as "${threats}") is replaced by its value.
 */
public final class TemplateEngine {
    private static final TemplateEngine instance = new TemplateEngine();

    public static TemplateEngine getInstance() {
        return instance;
    }

    public String render(String template, Map<String, String> params) {
        String out = template;
        for (Map.Entry<String, String> param : params.entrySet()) {
            out = out.replace(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return out;
    }
}
