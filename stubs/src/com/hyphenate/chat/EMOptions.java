// Stand-in for the Easemob chat SDK's init options (com.hyphenate.chat.EMOptions); the app uses the defaults.
package com.hyphenate.chat;

public class EMOptions {
}
