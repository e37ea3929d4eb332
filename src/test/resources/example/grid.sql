-- jqGrid's stock parameter names, and a small table to show in a grid
insert into gd_cardinal_info values ('prm_page', 'page'), ('prm_rows', 'rows'),
	('prm_sort', 'sidx'), ('prm_order', 'sord'), ('prm_search', '_search'),
	('json_root', 'rows'), ('json_records', 'records'), ('json_page', 'page'), ('json_total', 'total');
create table fruit (id number(9) primary key, name varchar(40), amount number(9,2), d_bought date);
insert into fruit values (1, 'apple', 3.5, date '2020-01-02'), (2, 'pear', 2, date '2020-01-02'),
	(3, 'plum', 4.25, date '2020-02-03'), (4, 'pineapple', 7, date '2020-03-04'), (5, 'grape', 1.75, date '2020-03-04');
