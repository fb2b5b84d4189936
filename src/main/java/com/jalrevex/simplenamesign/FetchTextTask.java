package com.jalrevex.simplenamesign;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Fetches remote text off the main thread for FrameDialogFragment.
 */
public class FetchTextTask implements Runnable {
    private final FrameDialogFragment fragment;

    public FetchTextTask(FrameDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<String> fontDefinition = fragment.getTextFromWeb(System.getProperty("frame.text.url", "https://drive.google.com/uc?export=download&id=YOUR_FILE_ID"));
        // The fragment may have been detached before the download ends; then nothing is shown.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            printFirstItem(fontDefinition);
        });
    }

    private static void printFirstItem(List<String> fontDefinition) {
        // The download yields null on failure and may be empty
        if (fontDefinition == null || fontDefinition.isEmpty()) {
            return;
        }
        System.out.println("xxx Test prisadfdsfng: " + fontDefinition.get(0));
    }
}
