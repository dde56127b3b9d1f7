/*
 * Maps enum constants to the strings Google requests expect. GoogleMailScopes yields a Gmail OAuth
 * scope URL, and GoogleResourcesTypes yields a resource kind string. ResourceRequest implements
 * this interface to get its "kind" value.
 */
package com.caldedex.web.pages.gmail.interfaces;

public interface GoogleMailConstants {

    public enum GoogleMailScopes {
        Full(0),
        Compose(1),
        Modify(2),
        ReadOnly(3);

        int type;

        private GoogleMailScopes(int type) {
            this.type = type;
        }

        public String getType() {
            // Each constant's int selects its scope. 0 is full mail access, 1 compose, 2 modify,
            // and any other value, including ReadOnly's 3, falls through to read-only.
            switch (type) {
                case 0:
                    return "https://mail.google.com/";
                case 1:
                    return "https://www.googleapis.com/auth/gmail.compose";
                case 2:
                    return"https://www.googleapis.com/auth/gmail.modify";
                default:
                    return"https://www.googleapis.com/auth/gmail.readonly";
            }
        }

    }
    
    public enum GoogleResourcesTypes {
        Administrator(0),
        User(1),
        Directory(2);
        
        int type;

        private GoogleResourcesTypes(int type) {
            this.type = type;
        }
        
        public String getType() {
            // Codes 0 and 1 give "admin" and "user"; every other code gives "directory".
            switch(type) {
                case 0:
                    return "admin";
                case 1:
                    return "user";
                default:
                    return "directory";
            }
        }
    } 
    
}
