package com.lanteto.spot.bean;

/**
 * Integer sort codes read by FileItem.sortFileItems; values 9 to 11 have no case there and leave
 * the list unsorted.
 */
public class SortType {

    public static final int SORT_DATE_MODIFIED_ASC = 1;     // Por modificação, ASC
    public static final int SORT_DATE_MODIFIED_DESC = 2;    // Por modificação, DESC
    public static final int SORT_FILE_SIZE_ASC = 3;         // Por tamanho da file, ASC
    public static final int SORT_FILE_SIZE_DESC = 4;        // Por tamanho da file, DESC
    public static final int SORT_FILE_NAME_ASC = 5;         // Classificação por nome da file (A ~ Z)
    public static final int SORT_FILE_NAME_DESC = 6;        // Classificação por nome da file (Z ~ A)
    public static final int SORT_FILE_DIR_ASC = 7;          // Classificação por diretório, ASC
    public static final int SORT_FILE_DIR_DESC = 8;         // Classificação por diretório, DESC
    /**
     * Has no comparator in FileItem.sortFileItems, so passing it only logs.
     */
    public static final int SORT_DATE_MODIFIED_SECTION = 9;  // Mostra de acordo com a seção de data de modificação
    public static final int SORT_REPEAT_COUNT_ASC = 10;     // Classificar o número de duplicatas, do mais baixo para o mais alto
    public static final int SORT_REPEAT_COUNT_DESC = 11;    // Classifique o número de duplicatas, da mais alta para a mais baixa


}
